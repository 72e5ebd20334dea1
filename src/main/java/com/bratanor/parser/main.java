package com.bratanor.parser;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;

import com.aa.playlist.LiveHelper;
import com.aa.playlist.PlaylistParser;
import com.drarilin.android.ForceTV;
import com.prirara.media.LiveSourceHelper;

import java.io.File;
import java.net.ServerSocket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The parser plug-in: play URLs, channel data from live.db, the user's own list, the push page
 * server and housekeeping. LiveSourceHelper calls the static members and makes one instance.
 */
public class main {
	public static ExecutorService network = Executors.newCachedThreadPool();
	private static main plugin = null;
	private static ServerSocket pageSocket = null;

	public main(Context context) {
		plugin = this;
		LiveHelper.ctx = context;
		LiveHelper.pkname = context.getPackageName();
		LiveHelper.verCode = LiveSourceHelper.get().getVersionCode(context);
		LiveHelper.userIP = LiveSourceHelper.get().getIP();
		new MainLoadingListener(this).loading();
	}

	public void Initialization() {
		synchronized (main.class) {
			// exit() shuts the pool down; a new plug-in gets a new one
			if (network.isShutdown()) {
				network = Executors.newCachedThreadPool();
			}
		}
		network.execute(new CacheCleanTask(this));
	}

	public String myList(String cid) {
		return TvListManager.get().myList(cid);
	}

	public static void check_update(boolean force) {
		new Thread(new UpdateCheckTask(force)).start();
	}

	/**
	 * Downloads the APK named by bundle "url" to the cache folder (again when forced or when the
	 * file there is not right), checks its "md5" and hands the path to the update dialog.
	 */
	public static boolean update_download(boolean force, Bundle info) {
		String url = info.getString("url");
		String md5 = info.getString("md5");
		File file = new File(LiveHelper.ctx.getCacheDir(), LiveHelper.get().gFileName(url));
		if (force || !md5.equalsIgnoreCase(LiveHelper.get().md5(file))) {
			LiveSourceHelper.get().httpFile(url, file);
		}
		if (!file.isFile() || !md5.equalsIgnoreCase(LiveHelper.get().md5(file))) {
			file.delete();
			return false;
		}
		LiveHelper.ctx.sendBroadcast(new Intent("com.bratanor.zhibo.ACTION.PUSH.UPDATE").putExtra("path", file.getAbsolutePath()));
		return true;
	}

	/**
	 * Stops the p2p engine and the page server, then shuts the plug-in's pool down.
	 */
	public static boolean exit() {
		ForceTV.close();
		synchronized (main.class) {
			try {
				if (pageSocket != null) {
					pageSocket.close();
				}
			} catch (Throwable e) {
			}
			pageSocket = null;
		}
		new MainShutdownTask(plugin).run();
		return true;
	}

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static void send_count(String urlTemplate) {
		network.execute(new HeaderReportTask(urlTemplate));
	}

	/**
	 * gslb:// gives its inner url, a trailing "$label" is dropped, p2p:// goes through ForceTV.
	 */
	public static String getPlayURL(String url, String channelId, String name) {
		if (url.startsWith("gslb://")) {
			LiveHelper.get().set(url);
			url = String.valueOf(LiveHelper.get().R.get("url")).replace("%26", "&");
		}
		if (url.contains("$")) {
			url = url.substring(0, url.lastIndexOf('$'));
		}
		if (url.startsWith("p2p://")) {
			url = ForceTV.get().getUrl(url);
		}
		return url;
	}

	// time-shift: from time until now
	public static String getTimePlayUrl(String url, long time) {
		return getTvbackUrl(url, "", time, currentTimeMillis());
	}

	public static String getTvbackUrl(String url, String channelId, long start, long end) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		LiveSourceHelper h = LiveSourceHelper.get();
		return url.replace("__START__", h.getDate(8, start)).replace("__END__", h.getDate(8, end));
	}

	public static boolean isCNTVUrl(String url) {
		return url.contains(".cntv.") || url.contains(".cctv.com");
	}

	// {contentid, AUTH} from the url's query, "" where missing
	public static String[] getCNTVDRMInfo(String url) {
		LiveHelper.get().set(url);
		String id = LiveHelper.get().R.get("contentid");
		String auth = LiveHelper.get().R.get("AUTH");
		return new String[]{id == null ? "" : id, auth == null ? "" : auth};
	}

	/**
	 * The playlist of a page or file URL as {"playlinkmap":[{"name":..,"urllist":[{"link":..}]}]}.
	 */
	public static String getQXD(String url) {
		try {
			JSONArray data = new JSONObject(PlaylistParser.get().playlist(url)).optJSONArray("data");
			JSONArray map = new JSONArray();
			for (int i = 0; data != null && i < data.length(); i++) {
				JSONObject item = data.getJSONObject(i);
				JSONArray links = new JSONArray().put(new JSONObject().put("link", item.optString("url")));
				map.put(new JSONObject().put("name", item.optString("title")).put("urllist", links));
			}
			// org.json writes "/" as "\/"; callers look for "://"
			return new JSONObject().put("playlinkmap", map).toString().replace("\\/", "/");
		} catch (Throwable e) {
			return "";
		}
	}

	/**
	 * "name\r\nlabel,url\r\n..." for the channel named name or with id key; each url keeps its
	 * "$label", and a url without one is labelled "线路N".
	 */
	public static String vlist(String name, String key) {
		StringBuilder sb = new StringBuilder();
		SQLiteDatabase db = null;
		try {
			db = LiveSourceHelper.get().openDB();
			Cursor c = db.rawQuery("select name, urllist from live where name=? or id=?", new String[]{name, key});
			if (c.moveToFirst()) {
				sb.append(c.getString(0));
				String[] urls = c.getString(1).split("#");
				for (int i = 0; i < urls.length; i++) {
					String label = urls[i].contains("$") ? urls[i].substring(urls[i].lastIndexOf('$') + 1) : "线路" + (i + 1);
					sb.append("\r\n").append(label).append(",").append(urls[i]);
				}
			}
			c.close();
		} catch (Throwable e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return sb.toString();
	}

	public static String iptvList(String area) {
		return TvListManager.get().iptvList(area);
	}

	public static String areaText() {
		String area = LiveHelper.getString("area");
		return area == null ? "" : area;
	}

	// with config "cdn" = "host:port" the url's host[:port] is replaced by it
	public static String getCDNUrl(String url) {
		String cdn = LiveHelper.getString("cdn");
		return TextUtils.isEmpty(cdn) ? url : url.replaceFirst("://[^/]+", "://" + cdn);
	}

	public static boolean isStartDangBei_SDK() {
		return "dangbei".equals(LiveHelper.get().getChannel());
	}

	// hidden groups show once the user unlocked them
	public static boolean isShow(SQLiteDatabase db) {
		return "1".equals(LiveHelper.getString("unlock"));
	}

	public static synchronized void startUIPath() {
		if (pageSocket == null) {
			try {
				pageSocket = new ServerSocket(0);
				new Thread(new PushPageServer(pageSocket)).start();
			} catch (Throwable e) {
				pageSocket = null;
			}
		}
	}

	public static synchronized int webPort() {
		return pageSocket == null ? 0 : pageSocket.getLocalPort();
	}

	public static String getEPG(String channel, String epgId) {
		return getEPG(channel, epgId, LiveSourceHelper.get().getDate(2));
	}

	/**
	 * [{"text","startTime","endTime"}] of epgId on the day yyyyMMdd, ordered by start, "" when none.
	 */
	public static String getEPG(String channel, String epgId, String date) {
		JSONArray list = new JSONArray();
		SQLiteDatabase db = null;
		try {
			db = LiveSourceHelper.get().openDB();
			String day = date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + "%";
			Cursor c = db.rawQuery("select text, startTime, endTime from epg where epgid=? and startTime like ? order by startTime", new String[]{epgId, day});
			while (c.moveToNext()) {
				list.put(new JSONObject().put("text", c.getString(0)).put("startTime", c.getString(1)).put("endTime", c.getString(2)));
			}
			c.close();
		} catch (Throwable e) {
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return list.length() > 0 ? list.toString() : "";
	}
}
