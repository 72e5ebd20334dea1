/*
 * Provides helpers that the playlist plug-in's code calls for HTTP requests, text parsing, files,
 * and device and app facts. Many of them hand on to the LiveSourceHelper singleton, and the rest
 * are worked out here with Android and Java APIs. Members that read ctx need the parser plug-in's
 * main constructor to have run, because that constructor sets ctx together with pkname, verCode
 * and userIP. The instance shares R with LiveSourceHelper: set(url) has LiveSourceHelper parse the
 * url into its request map and then reads that map again, so R.get(...) right after set gives
 * values from that url.
 */
package com.aa.playlist;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.CookieManager;

import com.prirara.media.LiveSourceHelper;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;

/**
 * The plug-in's helper. Members LiveSourceHelper has under the same name hand on to it; R is
 * LiveSourceHelper's request map, filled by set(url).
 */
public class LiveHelper {
	/**
	 * Created by the first get() and returned by every later call.
	 */
	private static LiveHelper instance = null;
	public static Context ctx = null;
	public static int verCode = 0;
	public static String pkname = "";
	public static String userIP = "";
	/**
	 * Taken from LiveSourceHelper when the instance is built; set(url) reads it again, so R
	 * reflects the last url that was set.
	 */
	public Map<String, String> R = LiveSourceHelper.get().R;

	public static LiveHelper get() {
		if (instance == null) {
			instance = new LiveHelper();
		}
		return instance;
	}

	/**
	 * The push history database; PlaylistDb closes it after each use.
	 */
	public static SQLiteDatabase load_db() {
		SQLiteDatabase db = ctx.openOrCreateDatabase("playlist.db", Context.MODE_PRIVATE, null);
		// IF NOT EXISTS makes this statement a no-op on every open after the first, so callers
		// need no separate setup step.
		db.execSQL("CREATE TABLE IF NOT EXISTS playlist (id INTEGER PRIMARY KEY, cid TEXT, name TEXT, url TEXT, uptime INTEGER)");
		return db;
	}

	public static String urlencode(String text) {
		try {
			// URLEncoder encodes a space as "+" rather than "%20"; on any failure, such as a null
			// text, the input is returned as it is.
			return URLEncoder.encode(text, "UTF-8");
		} catch (Throwable e) {
			return text;
		}
	}

	// 7: mobile browser, others: the app's default agent
	public static String uAgent(int type) {
		// Every type other than 7 falls back to LiveSourceHelper.uAgent, so uAgent(0) and
		// uAgent(8) give the same agent.
		return type == 7 ? "Mozilla/5.0 (iPhone; CPU iPhone OS 10_2 like Mac OS X) AppleWebKit/602.3.12 (KHTML, like Gecko) Mobile/14C92" : LiveSourceHelper.uAgent;
	}

	public static boolean putString(String name, String value) {
		return LiveSourceHelper.get().putString(name, value);
	}

	public static String getString(String name) {
		return LiveSourceHelper.get().getString(name);
	}

	public static void open_Toast(String text) {
		// A toast must be shown from a looper thread, so the text is posted to the main looper;
		// callers on any thread return before it appears.
		new Handler(Looper.getMainLooper()).post(new ToastRunnable(text));
	}

	public void set(String url) {
		// setRequest parses the url into LiveSourceHelper's map, and R is read again afterwards so
		// it points at that map as it is now.
		LiveSourceHelper.get().setRequest(url);
		R = LiveSourceHelper.get().R;
	}

	public String Get(String url) {
		return Get(url, "UTF-8");
	}

	public String Get(String url, String charset) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", LiveSourceHelper.uAgent);
		// Connection: close asks the server to end the connection after its reply.
		httpGet.setHeader("Connection", "close");
		return LiveSourceHelper.get().HttpClient(httpGet, charset, false);
	}

	public String GetBody(String url) {
		return LiveSourceHelper.get().GetBody(url);
	}

	public String cookieGet(String url, String cookie) {
		// Goes through the header overload, so the only headers given are the default agent and
		// the cookie string exactly as passed.
		return httpGet(url, new BasicHeader("User-Agent", LiveSourceHelper.uAgent), new BasicHeader("Cookie", cookie));
	}

	public String getUrlCookie(String url) {
		// CookieManager gives null when no cookie is stored for the url; that becomes "" so
		// callers can pass or append it directly.
		String cookie = CookieManager.getInstance().getCookie(url);
		return cookie == null ? "" : cookie;
	}

	public String httpGet(String url) {
		return LiveSourceHelper.get().httpGet(url);
	}

	public String httpGet(String url, String referer) {
		return LiveSourceHelper.get().httpGet(url, referer);
	}

	public String httpGet(String url, int uaType) {
		// uaType picks the agent through uAgent: 7 gives the fixed mobile one, and any other value
		// gives the default.
		return httpGet(url, new BasicHeader("User-Agent", uAgent(uaType)));
	}

	public String httpGet(String url, Header... headers) {
		return LiveSourceHelper.get().httpGet(url, headers);
	}

	public boolean connection(String url) {
		return LiveSourceHelper.get().connection(url);
	}

	public String md5(String s) {
		return LiveSourceHelper.get().md5(s);
	}

	public String md5(File file) {
		return LiveSourceHelper.get().md5(file);
	}

	public String chr(int... codes) {
		return LiveSourceHelper.get().chr(codes);
	}

	public long currentTimeMillis() {
		return LiveSourceHelper.get().currentTimeMillis();
	}

	public boolean isNumeric(String num) {
		return LiveSourceHelper.get().isNumeric(num);
	}

	public String ps(String text, String regex) {
		// Asks for group 1, the first capture group; when a match is found and the pattern has no
		// group, Matcher.group throws.
		return ps(text, regex, 1);
	}

	// the group of the first match, "" when none
	public String ps(String text, String regex, int group) {
		// A null text is matched as "", and the pattern is compiled again on every call.
		Matcher m = Pattern.compile(regex).matcher(text == null ? "" : text);
		// For example, ps("id=42&x", "id=(\d+)") gives "42".
		return m.find() ? m.group(group) : "";
	}

	// the text between the first "from" and the next "to", "" when either is missing
	public String cut(String text, String from, String to) {
		int i = text == null ? -1 : text.indexOf(from);
		// The search for to starts after the end of from, so both may be the same text;
		// cut("a[b]c", "[", "]") gives i = 1, j = 3 and the result "b".
		int j = i < 0 ? -1 : text.indexOf(to, i + from.length());
		return j < 0 ? "" : text.substring(i + from.length(), j);
	}

	public String gFileName(String url) {
		return gFileName(url, Boolean.TRUE);
	}

	// last path segment without query, e.g. "http://a/b/c.mp4?x=1" gives "c.mp4", or "c" without extension
	public String gFileName(String url, Boolean withExt) {
		String name = url.split("[?#]")[0];
		name = name.substring(name.lastIndexOf('/') + 1);
		// Only the part after the last dot is removed, so "c.tar.gz" becomes "c.tar"; a name
		// without a dot is kept whole.
		if (!withExt && name.contains(".")) {
			name = name.substring(0, name.lastIndexOf('.'));
		}
		return name;
	}

	public boolean isVideo(String url) {
		// The test runs on the file name, so a query such as "?f=a.mp4" does not count;
		// toLowerCase makes it case-insensitive, and at least one character must come before the
		// dot.
		return url != null && gFileName(url).toLowerCase().matches(".+\\.(mp4|m3u8|flv|ts|mkv|avi|rmvb|rm|mov|wmv|3gp|mpg|mpeg|webm|mp3)");
	}

	public String convertFileSize(long size) {
		// The thresholds are powers of 1024 and the value keeps one decimal, so 1536 gives "1.5
		// KB" and 1023 gives "1023 B"; the decimal mark follows the default locale.
		if (size >= 1L << 30) {
			return String.format("%.1f GB", size / (float) (1L << 30));
		} else if (size >= 1 << 20) {
			return String.format("%.1f MB", size / (float) (1 << 20));
		} else if (size >= 1 << 10) {
			return String.format("%.1f KB", size / (float) (1 << 10));
		}
		return size + " B";
	}

	// the playlink arrives url-encoded
	public String PPTV_VID(String playlink) {
		try {
			// URLDecoder also turns "+" into a space; on failure, such as a broken %-escape, the
			// link comes back as given.
			return URLDecoder.decode(playlink, "UTF-8");
		} catch (Throwable e) {
			return playlink;
		}
	}

	// true when the local port is taken
	public boolean isPortTaken(int port) {
		try {
			// Binds a throwaway server socket on the loopback address with backlog 1 and closes it
			// at once; any failure to bind, not only a port in use, reports the port as taken.
			new ServerSocket(port, 1, InetAddress.getByName("127.0.0.1")).close();
			return false;
		} catch (Throwable e) {
			return true;
		}
	}

	// deletes a file or a folder with all it holds
	public boolean delFile(File file) {
		// Children are deleted first because File.delete fails on a directory that is not empty;
		// listFiles gives null for a plain file, which ends the recursion.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delFile(f);
			}
		}
		// Only the top-level result is returned, so a child that fails to delete shows up as the
		// folder failing.
		return file.delete();
	}

	public boolean delCacheEPGFile() {
		// Returns false when the epg folder under the cache dir does not exist.
		return delFile(new File(ctx.getCacheDir(), "epg"));
	}

	// true when every native library the plug-in loads is there
	public boolean hasNativeLibraries() {
		// Looks up only SO_FORCE_TV and returns true when PluginLoader finds it in one of its
		// folders.
		return PluginLoader.get().libraryPath(PluginLoader.SO_FORCE_TV) != null;
	}

	// MAC of the first interface that has one
	public String macAddress() {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				// Interfaces without a hardware address, such as loopback, give null and are
				// skipped; only 6-byte addresses are formatted.
				byte[] mac = en.nextElement().getHardwareAddress();
				if (mac != null && mac.length == 6) {
					return String.format("%02x:%02x:%02x:%02x:%02x:%02x", mac[0], mac[1], mac[2], mac[3], mac[4], mac[5]);
				}
			}
		} catch (Throwable e) {
		}
		// This fixed fallback is returned when no interface has a 6-byte address or when the
		// lookup throws.
		return "02:00:00:00:00:00";
	}

	public String androidId() {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public String desc_info() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	// the distribution channel: meta-data "channel" of the application, "" when none
	public String getChannel() {
		try {
			ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			Bundle meta = ai.metaData;
			if (meta != null && meta.get("channel") != null) {
				// String.valueOf lets non-string meta-data, such as a number, come back as text; a
				// missing package or bundle gives "".
				return String.valueOf(meta.get("channel"));
			}
		} catch (Throwable e) {
		}
		return "";
	}

	public String getFile(File file) {
		try {
			// Any failure, including a missing file, gives "", the same result as an empty file.
			return new String(Files.readAllBytes(file.toPath()), "UTF-8");
		} catch (Throwable e) {
			return "";
		}
	}

	public boolean setFile(File file, String text) {
		try {
			// Files.write with no options creates the file or truncates an existing one; the
			// parent folder must already exist.
			Files.write(file.toPath(), text.getBytes("UTF-8"));
			return true;
		} catch (Throwable e) {
			return false;
		}
	}
}
