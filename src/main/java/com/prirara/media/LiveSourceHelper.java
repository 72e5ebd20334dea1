/*
 * Bundles the helpers of a live TV player behind one process-wide instance. Most playback, guide
 * and URL calls go straight to static methods of main. The rest are shared utilities: HTTP fetches
 * and downloads through Apache HttpClient, a local SQLite channel database, SharedPreferences
 * access, date handling fixed to the Asia/Shanghai zone, MD5 hashing and QR bitmaps. Callers get
 * the instance from get(), whose constructor resolves the application Context, then call init() to
 * build the plug-in object on a pooled thread. initFlag records that build until exit() clears it.
 * The channel database handle is opened lazily by load_db() and shared by the chlist, mylist and
 * favlist methods, and favoriteChannels mirrors favlist once it has been read.
 */
package com.prirara.media;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.bratanor.parser.main;
import com.prirara.widget.ExceptionReporter;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.DigestInputStream;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class LiveSourceHelper {

	/**
	 * Holds the object made by initMain through loadPlugin and stays null until then; myList
	 * reaches its myList(String) method by reflection.
	 */
	private static Object pluginInstance = null;
	private static LiveSourceHelper instance = null;
	/**
	 * 0 means the plug-in object has not been built. initMain sets it to 1 so init() stops
	 * queueing loads, and exit() puts it back to 0.
	 */
	private static int initFlag = 0;
	/**
	 * A cached pool used only by init(), so plug-in construction runs off the caller's thread.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	/**
	 * A browser-style User-Agent sent by the httpGet variants and connection(); GetBody and
	 * httpFile send their own fixed agent instead.
	 */
	public static String uAgent = "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; Trident/5.0)";

	/**
	 * The application context from getContext(), used for the cache dir, database paths,
	 * preferences and assets.
	 */
	public Context ctx = null;
	private String cacheName = null;
	/**
	 * A lazily opened handle to channel.db, created by load_db on first use by the table methods
	 * and then reused for the life of the instance.
	 */
	private SQLiteDatabase database = null;
	/**
	 * One file name used in two places: as the cached download in getDexFile and as the file
	 * looked up in the native library directory by getNativeLibFile.
	 */
	private String libraryName = "libsupertv.so";
	/**
	 * Holds the query parameters parsed by setRequest; each call clears it, so only the last URL's
	 * pairs remain.
	 */
	public Map R = new HashMap();
	/**
	 * The favorite vids as Integer keys, each with value 1. getchannelFavList fills it from
	 * favlist and update_channelFav keeps it in step with the table.
	 */
	private Map favoriteChannels = new HashMap();
	public final HostnameVerifier hostnameVerifier = new BrowserCompatibleHostnameVerifier(this);
	public final TrustManager[] trustManagers = new TrustManager[] { new PlatformTrustManager(this) };

	public static String syUrl(String url, long time) {
		return main.getTimePlayUrl(url, time);
	}

	public String getTvbackUrl(String url, String channelId, long startTime, long endTime) {
		return main.getTvbackUrl(url, channelId, startTime, endTime);
	}

	/**
	 * Private, so get() is the only way to create the instance; the context is resolved once here.
	 */
	private LiveSourceHelper() {
		this.ctx = getContext();
	}

	/**
	 * Returns the cache-dir file named libraryName. It downloads the file first when it is absent,
	 * or when the config supplies a 32-character md5 that differs from md5(dex). The result of
	 * httpFile is not checked, and errors are only reported, so callers must test the returned
	 * file themselves.
	 */
	private File getDexFile(Context context) {
		File dex = new File(context.getCacheDir(), this.libraryName);
		boolean dexExists = dex.exists();
		try {
			String conf = getConfigBody();
			// The substring test is a quick pre-filter before JSON parsing; a config with no "dex"
			// object skips the download step entirely.
			if (!TextUtils.isEmpty(conf) && conf.contains("\"dex\":{")) {
				JSONObject jc = new JSONObject(conf.trim());
				JSONObject dexJc = jc.optJSONObject("dex");
				if (dexJc != null && dexJc.has("url") && dexJc.has("md5")){
					String md5 = dexJc.getString("md5");
					String url = dexJc.optString("url");
					// A missing file always triggers a download. An existing file is fetched again
					// only on a well-formed md5 mismatch, so an empty or short md5 leaves it as it
					// is.
					if (!dexExists)
						httpFile(url, dex, false);
					else if (!TextUtils.isEmpty(md5) && md5.length() == 32 && !md5.equals(md5(dex)))
						httpFile(url, dex, false);
				}
			}
		}catch(Throwable e1){
			ExceptionReporter.postCatchedException(e1);
		}
		return dex;
	}

	/**
	 * Inflates the gzip bytes b into f, deleting any earlier file first. Both the success and
	 * failure paths return f, so the result does not show whether decompression finished; on error
	 * f may hold partial output.
	 */
	private File gunzipToFile(File f, byte[] b) {
		OutputStream out = null;
		GZIPInputStream gzipIn = null;
		try {
			byte[] b2 = new byte[2048];
			if (f.isFile())
				f.delete();
			out = new FileOutputStream(f);
			ByteArrayInputStream byteIn = new ByteArrayInputStream(b);
			gzipIn = new GZIPInputStream(byteIn);
			int i;
			while ((i = gzipIn.read(b2)) > 0) {
				out.write(b2, 0, i);
			}
			return f;
		} catch (Throwable e) {
			ExceptionReporter.postCatchedException(e);
		} finally {
			try {
				if (out != null)
					out.close();
				if (gzipIn != null)
					gzipIn.close();
			} catch (Throwable e) {
			}
		}
		return f;
	}

	/**
	 * The parameter s is ignored. initFlag is set before the constructor runs, so a constructor
	 * that throws still leaves it at 1, and init() will not queue another load until exit().
	 */
	private Object initMain(String s) {
		initFlag = 1;
		return new main(this.ctx);
	}

	/**
	 * This is channel.db in the app's database directory, separate from the live.db used by openDB
	 * and tmpDataPath.
	 */
	private String getChannelDbPath() {
		return this.ctx.getDatabasePath("channel.db").getAbsolutePath();
	}

	/**
	 * Package-private; it stores the new object in the static pluginInstance and returns true in
	 * every case.
	 */
	final boolean loadPlugin() {
		pluginInstance = this.initMain("");
		return true;
	}

	/**
	 * Ends the current process at once, with no cleanup of the database or streams.
	 */
	private void killSelf() {
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Only builds the path inside the app's native library directory; it does not check that the
	 * file exists.
	 */
	final File getNativeLibFile() {
		return new File(this.ctx.getApplicationInfo().nativeLibraryDir,
				this.libraryName);
	}

	/**
	 * Registers http on port 80 and https on 443, using the platform default SSL factory, behind a
	 * thread-safe connection manager. If that setup throws, it falls back to a plain
	 * DefaultHttpClient. Both HttpClient overloads build a new client for each request.
	 */
	private DefaultHttpClient createHttpClient() {
		DefaultHttpClient client = null;
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("https", sf, 443));
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, registry);
			client = new DefaultHttpClient(ccm, params);
		} catch (Throwable e) {
			client = new DefaultHttpClient();
		}
		return client;
	}

	/**
	 * Creates the single instance on the first call and returns it afterward; there is no lock
	 * around the null check.
	 */
	public static LiveSourceHelper get() {
		if (instance == null) {
			instance = new LiveSourceHelper();
		}
		return instance;
	}

	public static String[] getCNTVDRMInfo(String url) {
		return main.getCNTVDRMInfo(url);
	}

	/**
	 * Gets the running Application through reflection on ActivityThread.currentApplication. Any
	 * failure, including a null result that throws when dereferenced, is reported, and
	 * channel_main.ctx is used instead.
	 */
	public static Context getContext() {
		Context c = null;
		try {
			Class<?> activityThread = Class.forName("android.app.ActivityThread");
			Method method = activityThread.getDeclaredMethod("currentApplication");
			c = ((Application) method.invoke(null)).getApplicationContext();
		} catch(Throwable e0) {
			ExceptionReporter.postCatchedException(e0);
			c = channel_main.ctx;
		}
		return c;
	}

	public static String getPlayURL(String url, String channelId, String param) {
		return main.getPlayURL(url, channelId, param);
	}

	public static boolean isCNTVUrl(String url) {
		return main.isCNTVUrl(url);
	}

	/**
	 * Returns false at once when file is not a regular file. Otherwise the target is deleted and
	 * rewritten, and the result shows only whether tgt is a file afterward, not how many bytes
	 * were copied.
	 */
	public boolean CopyFile(File file, File tgt) {
		boolean copied = false;
		if (file.isFile()) {
			if (tgt.exists())
				tgt.delete();
			try {
				byte[] buffer = new byte[2048];
				OutputStream out = new FileOutputStream(tgt);
				InputStream ins = new FileInputStream(file);
				int i;
				while ((i = ins.read(buffer)) > 0) {
					out.write(buffer, 0, i);
				}
				out.close();
				ins.close();
				copied = tgt.isFile();
			} catch (Throwable e) {
				ExceptionReporter.postCatchedException(e);
			}
		}
		return copied;
	}

	/**
	 * Passes compress=true, so the body is always run through gunzip whatever the Content-Encoding
	 * header says. A plain body fails inside HttpClient, and the caller gets "".
	 */
	public String GetBody(String url) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", "lgsg/1.0");
		httpGet.setHeader("Connection", "close");
		return HttpClient(httpGet, "UTF-8", true);
	}

	/**
	 * Returns the decoded body for status 200 or 206 and "" for anything else or on error, never
	 * null. With compress false it switches to gzip only when a Content-Encoding header value is
	 * exactly "gzip"; other encodings are read as text by EntityUtils.
	 */
	public String HttpClient(HttpUriRequest request, String encode, boolean compress) {
		GZIPInputStream ios = null;
		InputStreamReader reader = null;
		StringBuffer content = new StringBuffer();
		boolean success = false;
		try {
			DefaultHttpClient client = this.createHttpClient();
			// This Apache parameter is the connect timeout in milliseconds; no socket read timeout
			// is set, so a stalled body read can block.
			client.getParams().setParameter("http.connection.timeout", 3000);
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			success = statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL;
			if (success) {
				HttpEntity entity = response.getEntity();
				if (!compress) {
					Header[] headers = response.getHeaders("Content-Encoding");
					if (headers.length > 0) {
						for (int j = 0; j < headers.length; j++) {
							// The comparison is exact and case-sensitive, so a value such as
							// "GZIP" is read as plain text.
							if ("gzip".equals(headers[j].getValue())) {
								compress = true;
								break;
							}
						}
					}
				}
				if (!compress)
					content.append(EntityUtils.toString(entity, encode));
				else {
					int i;
					char[] buffer = new char[2048];
					ios = new GZIPInputStream(entity.getContent());
					reader = new InputStreamReader(ios, encode);
					while ((i = reader.read(buffer)) != -1) {
						content.append(new String(buffer, 0, i));
					}
					reader.close();
					ios.close();
				}
			}
		} catch (Throwable e2) {
			ExceptionReporter.postCatchedException(e2);
		} finally {
			try {
				// Only the gzip path opens ios and reader; in the plain path EntityUtils has
				// already consumed the entity.
				if (ios != null) {
					if (reader != null)
						reader.close();
					ios.close();
				}
			} catch (Throwable e) {
			}
		}
		return content.toString();
	}

	/**
	 * Writes the body to file, replacing an existing file only once the status is 200 or 206.
	 * Unlike the String overload, gzip is never detected from headers; only the compress argument
	 * decides. True needs a good status, no exception and an existing file; a failure part way
	 * through returns false but can leave a partial file.
	 */
	public boolean HttpClient(HttpUriRequest request, File file, boolean compress) {
		boolean success = false;
		InputStream ios = null;
		OutputStream out = null;
		try {
			DefaultHttpClient client = this.createHttpClient();
			client.getParams().setParameter("http.connection.timeout", 3000);
			HttpResponse response = client.execute(request);
			int statusCode = response.getStatusLine().getStatusCode();
			success = statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_PARTIAL;
			if (success) {
				int i;
				if (file.exists())
					file.delete();
				out = new FileOutputStream(file);
				ios = response.getEntity().getContent();
				byte[] buffer = new byte[1024];
				if (compress) {
					ios = new GZIPInputStream(ios);
					while ((i = ios.read(buffer)) != -1) {
						out.write(buffer, 0, i);
					}
				} else {
					while ((i = ios.read(buffer)) != -1) {
						out.write(buffer, 0, i);
					}
				}
				// Closing here and again in finally is harmless; the second close does nothing.
				ios.close();
			}

		} catch (Throwable e) {
			success = false;
			ExceptionReporter.postCatchedException(e);
		} finally {
			try {
				if (ios != null)
					ios.close();
			} catch (Throwable e) {
			}
			try {
				if (out != null)
					out.close();
			} catch (Throwable e) {
			}
		}
		return success && file.exists();
	}

	/**
	 * Trims the URL and opens the connection object without connecting. A malformed URL or other
	 * error gives null after being reported.
	 */
	public HttpURLConnection HttpConnection(String url) {
		HttpURLConnection connection = null;
		try {
			url = url.trim();
			connection = (HttpURLConnection) new URL(url).openConnection();
		} catch (Throwable e3) {
			ExceptionReporter.postCatchedException(e3);
			connection = null;
		}
		return connection;
	}

	public String QXD(String url) {
		return main.getQXD(url);
	}

	/**
	 * The decoded bytes become a String in the platform default charset.
	 */
	public String base64_decode(String text) {
		return new String(Base64.decode(text, Base64.DEFAULT));
	}

	/**
	 * NO_WRAP keeps the output on one line, with no newline every 76 characters.
	 */
	public String base64_encode(String text) {
		return Base64.encodeToString(text.getBytes(),Base64.NO_WRAP);
	}

	/**
	 * Each byte is masked to 0–255 and padded to two lowercase hex digits: 0x0A gives "0a" and -1
	 * gives "ff". The result is twice as long as the input.
	 */
	public String byteArrayToHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < b.length; i++) {
			String s = Integer.toHexString(b[i] & 0xFF);
			if (s.length() == 1) {
				sb.append('0');
			}
			sb.append(s);
		}
		return sb.toString();
	}

	/**
	 * Sets sourceID for vid in chlist when type is 0, or in mylist otherwise. It inserts a row
	 * when none exists and updates the row when one does. A vid of 0 or less, a missing database
	 * or any error returns false.
	 */
	public boolean chUpdate(int type, int vid, int sourceId) {
		boolean ok = true;
		if (vid > 0){
			Cursor cursor = null;
			try {
				if (this.database == null) {
					this.database = this.load_db();
				}
				if (this.database == null) {
					return false;
				}
				String tab = "chlist";
				if (type != 0) {
					tab = "mylist";
				}
				cursor = this.database.rawQuery("select * from " + tab + " where vid=" + vid, null);
				if (cursor == null) {
					return false;
				} else if (!cursor.moveToFirst() || cursor.getCount() <= 0) {
					this.database.execSQL("insert into " + tab + " (vid, sourceID) values ('" + vid + "', '" + sourceId + "')");
				} else {
					this.database.execSQL("update " + tab + " set sourceID='" + sourceId + "' where vid=" + vid);
				}
			} catch (Throwable e) {
				ok = false;
				ExceptionReporter.postCatchedException(e);
			} finally {
				try {
					if (cursor != null) {
						cursor.close();
					}
				} catch (Throwable e) {
					ExceptionReporter.postCatchedException(e);
				}
			}
		}else{
			return false;
		}
		return ok;
	}

	public boolean checkIP(String IP) {
        String regex = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        return Pattern.compile(regex).matcher(IP).matches();
    }

	public boolean chmod(File file) {
		return this.chmod(file.getAbsolutePath());
	}

	public boolean chmod(File file, int mode) {
		return this.chmod(file.getAbsolutePath(), mode);
	}
	
	/**
	 * Passing 644 as an int is fine because String.valueOf prints "644", which chmod reads as
	 * octal.
	 */
	public boolean chmod(String path) {
		return this.chmod(path, 644);
	}

	/**
	 * Runs the system chmod and waits for it. True means the command ran, whatever its exit code;
	 * false comes only from an exception such as IOException or interruption.
	 */
	public boolean chmod(String path, int mode) {
		boolean ok = false;
		try {
			Runtime.getRuntime().exec(new String[] { "chmod", String.valueOf(mode), path }).waitFor();
			ok = true;
		} catch (Exception e) {}
		return ok;
	}

	/**
	 * Each int is cast to char, keeping its low 16 bits: chr(72, 105) gives "Hi".
	 */
	public String chr(int... codes) {
		String result = "";
		int i = 0;
		while (i < codes.length) {
			result = result + ((char)codes[i]);
			i++;
		}
		return result;
	}

	/**
	 * A reachability probe that is true only for 200 or 206, with a 3000 ms connect timeout and
	 * redirects followed. The connection is disconnected in every case.
	 */
	public boolean connection(String url) {
		boolean success = false;
		HttpURLConnection con = this.HttpConnection(url);
		if (con != null) {
			try {
				con.setConnectTimeout(3000);
				con.setInstanceFollowRedirects(true);
				con.setRequestProperty("User-Agent", uAgent);
				con.setRequestProperty("Accept-Encoding", "gzip,deflate");
				con.setRequestProperty("Connection", "close");
				con.connect();
				int status = con.getResponseCode();
				success = HttpURLConnection.HTTP_OK == status || HttpURLConnection.HTTP_PARTIAL == status;
			} catch (Throwable e) {
				ExceptionReporter.postCatchedException(e);
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
		}
		return success;
	}

	public long currentTimeMillis() {
		return main.currentTimeMillis();
	}

	/**
	 * Always formats in the Asia/Shanghai zone, whatever the device zone, using the default
	 * locale.
	 */
	public String date(String pattern, long time) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern,
				Locale.getDefault());
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return sdf.format(new Date(time));
	}

	public long date2TimeStamp(String date) {
		return this.date2TimeStamp(date, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Parses in the Asia/Shanghai zone (UTC+8): "2020-01-01 08:00:00" gives 1577836800000. A parse
	 * failure returns 0, which cannot be told apart from the epoch.
	 */
	public long date2TimeStamp(String date, String format) {
		long time = 0;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format,
					Locale.getDefault());
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
			time = sdf.parse(date).getTime();
		} catch (Exception e) {
			ExceptionReporter.postCatchedException(e);
		}
		return time;
	}

	/**
	 * Adding 0.5 before truncating rounds half up for positive values: density 2.0 and 12.3 dip
	 * give 25.1, then 25.
	 */
	public int dip2px(Context context, float dipValue) {
		final float scale = this.getScreenDensity(context);
		return (int) (scale * dipValue + 0.5);
	}

	public boolean exit() {
		// the next start in this process loads the plug-in again
		initFlag = 0;
		return main.exit();
	}

	public Bitmap generateBitmap(String content) {
		return generateBitmap(content, 300, 300);
	}

	/**
	 * Fills a row-major pixel array indexed y*width+x, making set modules dark and the rest white,
	 * and returns null when encoding fails.
	 */
	public Bitmap generateBitmap(String content, int width, int height) {
		QRCodeWriter matrixWriter = new QRCodeWriter();
		Map<EncodeHintType, String> hints = new HashMap<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
		try {
			BitMatrix bitMatrix = matrixWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					if (bitMatrix.get(x, y))
						pixels[(y * width + x)] = 0x00000000;
					else
						pixels[(y * width + x)] = 0xFFFFFFFF;
				}
			}
			// RGB_565 has no alpha channel, so 0x00000000 shows as opaque black.
			return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	public String getAreaText() {
		return main.areaText();
	}

	public String getCDNUrl(String url) {
		return main.getCDNUrl(url);
	}

	/**
	 * Returns a fixed JSON string and does not fetch it; getDexFile reads its "dex" object.
	 */
	public String getConfigBody() {
		return "{\"gonggao\":\"\",\"db\":{\"url\":\"http://db.example/tv/live.db.gz\",\"uptime\":-1},\"start\":[{\"vid\":10314,\"logo\":\"\",\"md5\":\"\",\"area\":\"\",\"url\":\"\",\"start\":1495209600,\"end\":1905436800}],\"ads\":[],\"plugin\":[],\"dex\":{\"md5\":\"\",\"url\":\"\"}}";
	}

	public String getDate(int type) {
		return getDate(type, this.currentTimeMillis());
	}

	/**
	 * Types 1–14 pick a pattern; any other value, 0 included, uses "yyyy/MM/dd HH:mm:ss". For
	 * example, type 2 gives a string like "20200101" in the Shanghai zone.
	 */
	public String getDate(int type, long time) {
		String date = "yyyy/MM/dd HH:mm:ss";
		if (type == 1) {
			date = "HH:mm";
		}else if (type == 2) {
			date = "yyyyMMdd";
		}else if (type == 3) {
			date = "yyyy-MM-dd";
		}else if (type == 4) {
			date = "yyyy/MM/dd";
		}else if (type == 5) {
			date = "HH:mm:ss";
		}else if (type == 6) {
			date = "HHmmss";
		}else if (type == 7) {
			date = "HH";
		}else if (type == 8) {
			date = "yyyyMMddHHmmss";
		}else if (type == 9) {
			date = "yyyy-MM-dd-HH";
		}else if (type == 10) {
			date = "yyyy-MM-dd HH:mm:ss";
		}else if (type == 11) {
			date = "yyyyMMddHHmm";
		}else if (type == 12) {
			date = "HHmm";
		}else if (type == 13) {
			date = "yyyyMMddHH";
		}else if (type == 14) {
			date = "yyyy-MM-dd HH:mm";
		}
		return this.date(date, time);
	}

	public String getIP() {
		String eth0IP = getIP("eth0");
		if (eth0IP.equals("127.0.0.1")) {
			eth0IP = getIP("wlan0");
		}
		return eth0IP;
	}

	/**
	 * Returns the first non-loopback address on the interface that passes checkIP. The interface
	 * name is compared case-insensitively.
	 */
	public String getIP(String interfaceName) {
		try {
			Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
			while (en.hasMoreElements()) {
				NetworkInterface intf = en.nextElement();
				if (interfaceName.equalsIgnoreCase(intf.getName())) {
					Enumeration<InetAddress> addresses = intf.getInetAddresses();
					while (addresses.hasMoreElements()) {
						InetAddress addr = addresses.nextElement();
						if (!addr.isLoopbackAddress()) {
							String ip = addr.getHostAddress();
							if (checkIP(ip))
								return ip;
						}
					}
				}
			}
		} catch (Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		return "127.0.0.1";
	}

	public int getInt(String name) {
		return this.getShare().getInt(name, 0);
	}

	/**
	 * A default of -1 lets callers tell a missing key from a stored 0, which getInt cannot.
	 */
	public int getInt2(String name) {
		return this.getShare().getInt(name, -1);
	}

	public long getLong(String name) {
		return this.getShare().getLong(name, 0);
	}

	/**
	 * Maps 2, 3 and 4 to "HD", "3D" and "4K"; every other value gives "".
	 */
	public String getQxd(int quality) {
		String qxd = "";
		if (quality == 2) {
			qxd = "HD";
		}else if (quality == 3) {
			qxd = "3D";
		}else if (quality == 4) {
			qxd = "4K";
		}
		return qxd;
	}

	/**
	 * Copies the named asset into the cache dir under the same name and returns its absolute path.
	 * If the asset cannot be opened or written, the catch deletes the file, so the result is null.
	 */
	public String getResources(String name) {
		InputStream in = null;
		OutputStream out = null;
		File f = new File(ctx.getCacheDir(), name);
		String path = null;
		if (f.exists())
			f.delete();
		try {
			out = new FileOutputStream(f);
			byte[] b = new byte[2048];
			in = this.ctx.getResources().getAssets().open(name);
			int j;
			while ((j = in.read(b)) != -1) {
				out.write(b, 0, j);
			}
		}catch (Throwable e1) {
			f.delete();
		}finally {
			try {
				if (out != null)
					out.close();
				if (in != null)
					in.close();
			}catch (Throwable e) {
				e.printStackTrace();
			}
		}
		if (f.isFile())
			path = f.getAbsolutePath();
		return path;
	}

	public float getScreenDensity(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.density;
	}

	public int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public SharedPreferences getShare() {
		return this.getShare("config");
	}

	public SharedPreferences getShare(String name) {
		return this.ctx.getSharedPreferences(name, Context.MODE_MULTI_PROCESS);
	}

	public String getString(String name) {
		return this.getShare().getString(name, null);
	}

	public String getString(String prefsName, String name) {
		return this.getShare(prefsName).getString(name, null);
	}

	/**
	 * Returns 0 when the package cannot be found.
	 */
	public int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			ExceptionReporter.postCatchedException(e);
		}
		return versionCode;
	}

	public String getVideoList(String name, String key) {
		return main.vlist(name, key);
	}

	/**
	 * Queries favlist only while the map is empty, so after the first load it serves the cached
	 * map. It returns the map itself, so changes made by callers reach it.
	 */
	public Map getchannelFavList() {
		Cursor cursor = null;
		try {
			if (this.favoriteChannels.size() == 0){
				if (this.database == null) {
					this.database = this.load_db();
				}
				if (this.database != null) {
					cursor = this.database.rawQuery("select * from favlist order by num asc", null);
					if (cursor != null){
						while (cursor.moveToNext()) {
							// The key is a boxed Integer, matching the autoboxed int lookups in
							// update_channelFav.
							this.favoriteChannels.put(cursor.getInt(cursor.getColumnIndex("vid")),1);
						}
						cursor.close();
					}
				}
			}
		}catch (Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		return this.favoriteChannels;
	}

	/**
	 * Uses the same table choice as chUpdate: type 0 for chlist, anything else for mylist. Returns
	 * 0 for a vid of 0 or less, no row, or an error.
	 */
	public int getsourceID(int type, int vid) {
		int sourceID = 0;
		Cursor cursor = null;
		try {
			if (vid > 0) {
				if (this.database == null) {
					this.database = this.load_db();
				}
				if (this.database != null) {
					String tab = "mylist";
					if (type == 0)
						tab = "chlist";
					cursor = this.database.rawQuery("select * from " + tab + " where vid=" + vid, null);
					if (cursor != null){
						if (cursor.moveToFirst() && cursor.getCount() > 0) {
							sourceID = cursor.getInt(cursor.getColumnIndex("sourceID"));
						}
						cursor.close();
					}
				}
			}
		}catch (Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		return sourceID;
	}

	public boolean httpFile(String url, File file) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", "lgsg/1.0");
		httpGet.setHeader("Connection", "close");
		return this.HttpClient(httpGet, file, false);
	}

	public boolean httpFile(String url, File file, String host) {
		return httpFile(url, file, host, true);
	}

	/**
	 * The Host header is set only when host is non-empty, so the URL can name an address while the
	 * server sees the given host name.
	 */
	public boolean httpFile(String url, File file, String host, boolean compress) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", "lgsg/1.0");
		httpGet.setHeader("Connection", "close");
		if (!TextUtils.isEmpty(host)) {
			httpGet.setHeader("Host", host);
		}
		return this.HttpClient(httpGet, file, compress);
	}

	public boolean httpFile(String url, File file, boolean compress) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeader("User-Agent", "lgsg/1.0");
		httpGet.setHeader("Connection", "close");
		return this.HttpClient(httpGet, file, compress);
	}

	public String httpGet(String url) {
		Header agent = new BasicHeader("User-Agent", uAgent);
		return httpGet(url, agent);
	}

	public String httpGet(String url, String referer) {
		Header agent = new BasicHeader("User-Agent", uAgent);
		Header r = new BasicHeader("Referer", referer);
		return httpGet(url, agent, r);
	}

	/**
	 * The caller's headers go in first, then Accept-Encoding and Connection are set, replacing any
	 * same-named headers passed in. compress=false lets HttpClient choose gzip from the response
	 * header.
	 */
	public String httpGet(String url, Header... headers) {
		HttpGet httpGet = new HttpGet(url);
		httpGet.setHeaders(headers);
		httpGet.setHeader("Accept-Encoding", "gzip,deflate");
		httpGet.setHeader("Connection", "close");
		return HttpClient(httpGet, "UTF-8", false);
	}

	/**
	 * initFlag becomes 1 only when the pooled task reaches initMain, so calls made before then
	 * each queue another LoadingRunnable.
	 */
	public void init(PluginLoadListener listener) {
		if (initFlag == 0) {
			synchronized (LiveSourceHelper.class) {
				executor.execute(new LoadingRunnable(this, listener));
			}
		}
	}

	public boolean installApk(Context context, String path) {
		boolean success = false;
		try {
			if (context != null && path != null && chmod(path)) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
				context.startActivity(intent);
				success = true;
			}
		} catch (Throwable e2) {
			ExceptionReporter.postCatchedException(e2);
		}
		return success ;
	}

	public String iptvList(String area) {
		return main.iptvList(area);
	}

	public boolean isDangBei_SDK() {
		return main.isStartDangBei_SDK();
	}

	/**
	 * Accepts only ASCII digits: "-1" and "1.5" give false. The isEmpty test matters because
	 * [0-9]* also matches "".
	 */
	public boolean isNumeric(String num) {
		if (TextUtils.isEmpty(num)){
			return false;
		} else {
			return Pattern.compile("[0-9]*").matcher(num).matches();
		}
	}

	public boolean isShow(SQLiteDatabase db) {
		return main.isShow(db);
	}

	/**
	 * Each call opens a new handle to channel.db; CREATE IF NOT EXISTS makes repeated calls leave
	 * existing tables and rows untouched.
	 */
	public SQLiteDatabase load_db() {
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(this.getChannelDbPath(), null);
		db.execSQL("CREATE TABLE IF NOT EXISTS chlist (_id integer primary key,vid integer,sourceID integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS mylist (_id integer primary key,vid integer,sourceID integer)");
		db.execSQL("CREATE TABLE IF NOT EXISTS favlist (_id integer primary key,vid integer,num integer)");
		return db;
	}
	
	/**
	 * Streams the file through DigestInputStream in 1 MiB blocks and returns 32 lowercase hex
	 * digits, or "" on any error such as a missing file.
	 */
	public String md5(File file) {
		MessageDigest digest = null;
		InputStream in = null;
		DigestInputStream digestInputStream = null;
		String md5 = "";
		try {
			digest = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			digestInputStream = new DigestInputStream(in, digest);
			byte[] buffer = new byte[1024 * 1024];
			while(digestInputStream.read(buffer) > 0);
			digest = digestInputStream.getMessageDigest();
			md5 = byteArrayToHex(digest.digest());
		}catch(Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}finally{
			try {
				if (digestInputStream != null) {
					digestInputStream.close();
				}
			}catch(Exception e) {}
			try {
				if (in != null) {
					in.close();
				}
			}catch(Exception e) {}
		}
		return md5;
	}
	
	/**
	 * Hashes the bytes of s in the platform default charset; returns "" on error.
	 */
	public String md5(String s) {
		String md5 = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			md5 = byteArrayToHex(digest.digest());
		}catch(Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		return md5;
	}
	
	/**
	 * Calls the plug-in's public myList(String) by reflection; a null plug-in or any failure
	 * counts as an empty result.
	 */
	public String myList(String source) {
		String list = "";
		try {
			if (pluginInstance != null) {
				list = (String)pluginInstance.getClass().getMethod("myList",String.class).invoke(pluginInstance, source);
			}
		}catch (Throwable e) {
			list = "";
		}
		// fallback channel list when the plugin gives nothing
		if (TextUtils.isEmpty(list)) {
			list = "央视\r\nCCTV-1,http://203.0.113.10:8888/udp/239.20.0.96:3016,cntv-cctv1";
		}
		return list;
	}

	/**
	 * Opens live.db rather than channel.db; the handle is not stored, so the caller owns it.
	 */
	public SQLiteDatabase openDB() {
		File file = this.ctx.getDatabasePath("live.db");
		return SQLiteDatabase.openOrCreateDatabase(file, null);
	}

	/**
	 * commit() writes synchronously and returns whether the write succeeded.
	 */
	public boolean putInt(String name, int value) {
		SharedPreferences.Editor editor = this.getShare().edit();
		editor.putInt(name, value);
		return editor.commit();
	}

	public boolean putLong(String name, long value) {
		SharedPreferences.Editor editor = this.getShare().edit();
		editor.putLong(name, value);
		return editor.commit();
	}

	public boolean putString(String name, String value) {
		SharedPreferences.Editor editor = this.getShare().edit();
		editor.putString(name, value);
		return editor.commit();
	}

	public boolean putString(String prefsName, String name, String value) {
		SharedPreferences.Editor editor = this.getShare(prefsName).edit();
		editor.putString(name, value);
		return editor.commit();
	}

	/**
	 * Examples: 75 gives "00:01:15"; 3725 is 62 minutes, so 1 hour, 2 minutes and 5 seconds,
	 * "01:02:05"; 360000 is 100 hours and is capped at "99:59:59". Zero or negative input gives
	 * "00:00:00".
	 */
	public String secToTime(int time) {
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0) {
			return "00:00:00";
		} else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = "00:" + this.unitFormat(minute) + ":" + this.unitFormat(second);
				return timeStr;
			} else {
				hour = minute / 60;
				if (hour > 99)
					return "99:59:59";
				minute = minute % 60;
				// This is the same as time % 60, worked out from the hours and minutes already
				// taken away.
				second = time - hour * 3600 - minute * 60;
				timeStr = this.unitFormat(hour) + ":" + this.unitFormat(minute) + ":" + this.unitFormat(second);
			}
		}
		return timeStr;
	}

	public void send_count(String data) {
		main.send_count(data);
	}

	/**
	 * Reads the JSON from QXD and takes the first link of each playlinkmap entry, joining the
	 * pieces as link$name separated by '#' and splitting them back apart. Two entries give
	 * ["link1$HD", "link2$SD"]. Returns null when no link qualifies.
	 */
	public String[] setQxdUrl(String url) {
		StringBuffer links = new StringBuffer();
		int count = 0;
		try{
			String jsonStr = this.QXD(url);
			if (!TextUtils.isEmpty(jsonStr) && jsonStr.contains("://") && jsonStr.contains("playlinkmap")) {
				JSONArray jsonArray = null;
				jsonArray = new JSONObject(jsonStr).optJSONArray("playlinkmap");
				for(int index = 0; index < jsonArray.length(); index++) {
					JSONObject jsonObject = jsonArray.optJSONObject(index);
					if (jsonObject != null && jsonObject.has("name") && jsonObject.has("urllist")) {
						String title = jsonObject.optString("name");
						JSONArray urllist = jsonObject.optJSONArray("urllist");
						// An urllist that is null or empty throws here. The catch outside the loop
						// ends the scan, but the links gathered so far are still returned.
						String playlink = urllist.optJSONObject(0).optString("link");
						if (!TextUtils.isEmpty(playlink) && playlink.contains("://")) {
							if (count > 0)
								links.append("#");
							links.append(playlink + "$" + title);
							count++;
						}
					}
				}
			}
		}catch(Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		// The split on '#' would also cut apart any link that itself contains '#'.
		return links.length() > 0?links.toString().split("#"):null;
	}

	/**
	 * Fills R from the query string, or from a bare "a=1&b=2", after dropping any '#' fragment,
	 * and always returns null. Keys and values are trimmed but not URL-decoded. Pairs without '='
	 * are skipped, and a repeated key keeps its last value: "x/p?a=1&b=2#f" gives {a=1, b=2}.
	 */
	public String setRequest(String url) {
		R.clear();
		if (url.contains("#"))
			url = url.split("#", 2)[0];
		if (url.contains("?")) {
			String[] parts = url.split("\\?", 2);
			if (parts[1].contains("&")) {
				String[] pairs = parts[1].split("&");
				for(int i = 0; i < pairs.length; ++i) {
					if(pairs[i].indexOf("=") > -1) {
						String[] pair = pairs[i].split("=", 2);
						// The limit of 2 keeps later '=' signs in the value: "t=a=b" stores t →
						// "a=b".
						R.put(pair[0].trim(),pair[1].trim());
					}
				}
			}else {
				if(parts[1].indexOf("=") > -1) {
					String[] pair = parts[1].split("=", 2);
					R.put(pair[0].trim(),pair[1].trim());
				}
			}
		}else if (url.contains("&")) {
			String[] pairs = url.split("&");
			for(int i = 0; i < pairs.length; ++i) {
				if(pairs[i].indexOf("=") > -1) {
					String[] pair = pairs[i].split("=", 2);
					R.put(pair[0].trim(),pair[1].trim());
				}
			}
		}else {
			if(url.indexOf("=") > -1) {
				String[] pair = url.split("=", 2);
				R.put(pair[0].trim(),pair[1].trim());
			}
		}
		return null;
	}

	public boolean startUIPath() {
		main.startUIPath();
		return true;
	}
	
	/**
	 * Parses the compact form in the Shanghai zone: "20200101080000" gives 1577836800000, and bad
	 * input gives 0.
	 */
	public long strtotime(String d) {
		return this.date2TimeStamp(d, "yyyyMMddHHmmss");
	}

	/**
	 * The same file that openDB opens.
	 */
	public File tmpDataPath() {
		return ctx.getDatabasePath("live.db");
	}

	/**
	 * Drops the whole mylist table, not just its rows. The table comes back only when load_db runs
	 * again, and this instance keeps its open handle, so until then mylist calls report false or
	 * 0.
	 */
	public void truncate() {
		if (this.database == null) {
			this.database = this.load_db();
		}
		if (this.database != null) {
			this.database.execSQL("drop table if exists mylist");
		}
	}
	
	public String tvEPG(String channelId, String epgId) {
		return main.getEPG(channelId, epgId);
	}

	public String tvEPG(String channelId, String epgId, String date) {
		return main.getEPG(channelId, epgId, date);
	}

	/**
	 * Pads only 0–9 to two digits: 7 gives "07", while 123 and -3 come back unchanged.
	 */
	public String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10) {
			retStr = "0" + Integer.toString(i);
		}else {
			retStr = "" + i;
		}
		return retStr;
	}

	/**
	 * Toggles vid: if it is in the map, its favlist rows are deleted; otherwise a row is inserted
	 * with num. The map should be loaded by getchannelFavList first, or a stored vid looks absent
	 * and gets a second row. It always returns true, and errors from load_db or SQL are not caught
	 * here.
	 */
	public boolean update_channelFav(int vid, int num) {
		if (this.database == null) {
			this.database = this.load_db();
		}
		if(this.favoriteChannels.containsKey(vid)) {
			this.database.delete("favlist", "vid=?", new String[]{"" + vid});
			this.favoriteChannels.remove(Integer.valueOf(vid));
		}else{
			this.database.execSQL("insert into favlist (vid,num) values ('" + vid + "','" + num + "')");
			this.favoriteChannels.put(vid,1);
		}
		return true;
	}

	public int webPort() {
		return main.webPort();
	}

}
