/*
 * Exercises the parser plug-in's jobs through the helper that PluginStart.start() builds, and
 * through PlaylistParser, PlaylistDb, TvListManager and main. Before each test a loopback HTTP
 * server serves a small HTML page and an apk body, and it records every requested path and query
 * in hits. After each test that server is stopped. Tests that need the helper call
 * PluginStart.start() themselves, and that call resets the process through stubs.Host before
 * loading the plug-in.
 */
package com.bratanor.parser;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;

import com.aa.playlist.PlaylistParser;
import com.prirara.media.LiveSourceHelper;
import com.prirara.media.MediaSource;
import com.prirara.media.PluginStart;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 4: the parser plug-in's jobs, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PluginParserTest {
	/**
	 * The server's handler thread appends here while the test thread reads, so a copy-on-write
	 * list is used. The housekeeping test polls this list to learn when a request has arrived.
	 */
	final List<String> hits = new CopyOnWriteArrayList<>();
	LiveSourceHelper h;
	HttpServer server;
	String base;

	@Before
	public void setUp() throws Exception {
		// Only these two paths answer 200. Any other path gets a 404 with no body, and every
		// request, found or not, is added to hits.
		server = PluginStart.serve(Map.of("/page.html", "<html><head><title>本地页面</title></head></html>".getBytes("UTF-8"),
				"/apk/tv.apk", "apk-bytes".getBytes()), hits);
		// The server binds to port 0, so the real port is read back here and used in every URL the
		// tests build.
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	String item(String playlist, String key) throws Exception {
		// Reads one field of the first entry in the playlist's data array. A missing array, entry
		// or key throws and fails the test.
		return new JSONObject(playlist).getJSONArray("data").getJSONObject(0).getString(key);
	}

	@Test
	public void pageOrFileUrlBecomesPlaylist() throws Exception {
		h = PluginStart.start();
		// That path is not served, and hits is checked to be empty afterwards. So a direct media
		// file URL must become a one-item playlist without any request being made: the title is
		// movie, and the URL comes back unchanged.
		String file = PlaylistParser.get().playlist(base + "/v/movie.part1.mp4");
		assertEquals("movie", item(file, "title"));
		assertEquals(base + "/v/movie.part1.mp4", item(file, "url"));
		assertTrue(hits.isEmpty());
		// Here the page is fetched, and its title element becomes the item title.
		String page = PlaylistParser.get().playlist(base + "/page.html");
		assertEquals("本地页面", item(page, "title"));
		// Empty input still yields a JSON object with a title, rather than an exception.
		assertEquals("未知视频类网", new JSONObject(PlaylistParser.get().playlist("")).getString("title"));
		// an anime page whose season lookup fails gives a result, not an exception
		assertEquals("哔哩哔哩弹幕视频网", new JSONObject(PlaylistParser.get().playlist("http://bangumi.bilibili.com/anime/1")).getString("title"));
	}

	@Test
	public void playlistHistoryKeeps101RowsPerChannel() throws Exception {
		h = PluginStart.start();
		// The test makes 102 adds for channel 7, and each reports success. Afterwards 101 rows
		// remain, so one row is dropped, and the v101 check shows that the last row added is kept.
		for (int i = 0; i < 102; i++) {
			assertTrue(PlaylistDb.add("7", "n" + i, "http://db.example/v" + i + ".m3u8"));
		}
		JSONArray list = new JSONObject(PlaylistDb.getlist("7")).getJSONArray("list");
		assertEquals(101, list.length());
		assertTrue(list.toString().contains("v101.m3u8"));
		// Deleting by the id of the first listed row takes the count from 101 to 100.
		assertTrue(PlaylistDb.del(list.getJSONObject(0).getString("id")));
		assertEquals(100, new JSONObject(PlaylistDb.getlist("7")).getJSONArray("list").length());
		// A channel with no rows gives exactly this empty answer with suc 0, rather than an error.
		assertEquals("{\"suc\":0,\"list\":[]}", PlaylistDb.getlist("8"));
	}

	@Test
	public void userListFromTvTxt() throws Exception {
		h = PluginStart.start();
		TvListManager.get().del();
		File txt = new File(Environment.getExternalStorageDirectory(), "cjzb/tv.txt");
		txt.getParentFile().mkdirs();
		// The text is UTF-8 with a leading byte-order mark. A line without a comma starts a group,
		// and the second channel line puts a quoted URL before its name.
		Files.write(txt.toPath(), "\uFEFF央视\nCCTV-1,http://db.example/1.m3u8\n\"http://db.example/2.m3u8\",CCTV-2\n卫视\n湖南,http://db.example/3.m3u8\n".getBytes("UTF-8"));
		JSONObject json = new JSONObject(TvListManager.get().toList());
		// Groups get ids 1 and 2 in file order, and the mark does not end up in the first group's
		// name.
		assertEquals("[{\"id\":\"1\",\"name\":\"央视\"},{\"id\":\"2\",\"name\":\"卫视\"}]", json.getJSONArray("type").toString());
		StringBuilder live = new StringBuilder();
		for (int i = 0; i < json.getJSONArray("live").length(); i++) {
			JSONObject c = json.getJSONArray("live").getJSONObject(i);
			live.append(c.getString("itemid")).append(c.getString("name")).append(c.getString("urllist")).append(";");
		}
		// Each channel carries its group's id as itemid. The reversed line comes back as name
		// CCTV-2, with its URL unquoted.
		assertEquals("1CCTV-1http://db.example/1.m3u8;1CCTV-2http://db.example/2.m3u8;2湖南http://db.example/3.m3u8;", live.toString());
		// myList writes the list back as CRLF-ended lines. The mark and quotes are dropped, and
		// every channel is in name,URL order.
		assertEquals("央视\r\nCCTV-1,http://db.example/1.m3u8\r\nhttp://db.example/2.m3u8,CCTV-2\r\n卫视\r\n湖南,http://db.example/3.m3u8\r\n", h.myList(""));
		// Deleting the list removes the file and broadcasts update=tvlist. The last broadcast is
		// the one checked.
		assertTrue(TvListManager.get().del());
		assertFalse(txt.exists());
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("tvlist", sent.get(sent.size() - 1).getStringExtra("update"));
		h.putString("iptv_body", "CCTV-1,http://db.example/1.m3u8");
		assertEquals("CCTV-1,http://db.example/1.m3u8", h.iptvList(""));
	}

	@Test
	public void playUrlsResolve() throws Exception {
		h = PluginStart.start();
		MediaSource m = new MediaSource();
		// The source string carries a label after $, and getPlayURL keeps only the part before it,
		// with the query left intact.
		m.url = new String[]{"http://db.example/a.m3u8?x=1&y=2$高清"};
		m.isurl = 1;
		m.vid = 5;
		assertEquals("http://db.example/a.m3u8?x=1&y=2", LiveSourceHelper.getPlayURL(m.getSourceUrl(0), "5", "CCTV-1"));
		// The template's __START__ and __END__ become yyyyMMddHHmmss times. Adding 3600000 ms is
		// one hour, so a start of 030405 gives an end of 040405 on the same day.
		long start = h.date2TimeStamp("2024-01-02 03:04:05");
		String tpl = "http://db.example/back.m3u8?start=__START__&end=__END__";
		assertEquals("http://db.example/back.m3u8?start=20240102030405&end=20240102040405", h.getTvbackUrl(tpl, "1", start, start + 3600000));
		assertTrue(LiveSourceHelper.syUrl(tpl, start).matches(".*start=20240102030405&end=\\d{14}"));
		// setQxdUrl fetches the page and returns one element: the URL, then $ and the page title.
		assertArrayEquals(new String[]{base + "/page.html$本地页面"}, h.setQxdUrl(base + "/page.html"));
	}

	@Test
	public void channelDataFromLiveDb() throws Exception {
		h = PluginStart.start();
		h.tmpDataPath().getParentFile().mkdirs();
		SQLiteDatabase db = h.openDB();
		db.execSQL("create table live(id INTEGER, num INTEGER, name TEXT, itemid INTEGER, pinyin TEXT, huibo TEXT, epgid TEXT, quality TEXT, urllist TEXT)");
		db.execSQL("create table epg(epgid TEXT, startTime TEXT, endTime TEXT, text TEXT)");
		// One channel with two sources joined by #. Only the first source has a $ label.
		db.execSQL("insert into live values(1,1,'CCTV-1',1,'','','cctv1','HD','http://db.example/1.m3u8$高清#http://db.example/1b.m3u8')");
		String today = h.getDate(3);
		db.execSQL("insert into epg values('cctv1',?,?,'节目 01:00')", new Object[]{today + " 01:00:00", today + " 02:00:00"});
		// This row is inserted after the 01:00 row, yet the check below expects the 00:00
		// programme first, so the result is not in insert order.
		db.execSQL("insert into epg values('cctv1',?,?,'节目 00:00')", new Object[]{today + " 00:00:00", today + " 01:00:00"});
		db.execSQL("insert into epg values('cctv1','2020-01-01 00:00:00','2020-01-01 01:00:00','旧')");
		db.close();
		// The result is the channel name, then one label,URL line per source, joined by CRLF. The
		// labelled URL keeps its $ suffix, and the second source gets a numbered default label.
		assertEquals("CCTV-1\r\n高清,http://db.example/1.m3u8$高清\r\n线路2,http://db.example/1b.m3u8", h.getVideoList("CCTV-1", "1"));
		assertEquals("", h.getVideoList("无", "9"));
		JSONArray epg = new JSONArray(h.tvEPG("1", "cctv1"));
		// With no date given, only today's two rows return, and the 2020 row is left out.
		assertEquals(2, epg.length());
		assertEquals("节目 00:00", epg.getJSONObject(0).getString("text"));
		// A yyyyMMdd date selects that day's rows. A day with no rows gives an empty string, not
		// an empty array.
		assertEquals("旧", new JSONArray(h.tvEPG("1", "cctv1", "20200101")).getJSONObject(0).getString("text"));
		assertEquals("", h.tvEPG("1", "cctv1", "20200102"));
		// isShow stays false until unlock is stored as 1.
		assertFalse(h.isShow(null));
		h.putString("unlock", "1");
		assertTrue(h.isShow(null));
	}

	@Test
	public void housekeeping() throws Exception {
		// Created before start() so the plug-in load finds a leftover file in the app's dex
		// folder.
		File dex = new File(RuntimeEnvironment.getApplication().getDir("dex", 0), "old.dex");
		assertTrue(dex.createNewFile());
		h = PluginStart.start();
		// The file is removed off the test thread, so this polls up to 50 times at 100 ms, about 5
		// seconds.
		for (int i = 0; i < 50 && dex.exists(); i++) {
			Thread.sleep(100);
		}
		assertFalse(dex.exists());

		// send_count fills the placeholders and makes the request in the background. The recorded
		// hit must show 32 hex digits for mac and id, a dotted IP and a 13-digit millisecond time.
		h.send_count(base + "/count?mac=__MAC__&id=__ANDROIDID__&ip=__IP__&t=__TIME__");
		for (int i = 0; i < 50 && hits.isEmpty(); i++) {
			Thread.sleep(100);
		}
		assertTrue(hits.get(0), hits.get(0).matches("/count\\?mac=[0-9a-f]{32}&id=[0-9a-f]{32}&ip=[0-9.]+&t=\\d{13}"));

		Bundle b = new Bundle();
		b.putString("url", base + "/apk/tv.apk");
		// A digest that does not match the served bytes makes update_download return false, and no
		// broadcast is sent.
		b.putString("md5", h.md5("other"));
		assertFalse(main.update_download(false, b));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertTrue(sent.isEmpty());
		// With the digest of the served body, the download succeeds. The PUSH.UPDATE broadcast
		// then names a file that holds exactly those bytes.
		b.putString("md5", h.md5("apk-bytes"));
		assertTrue(main.update_download(false, b));
		assertEquals("com.bratanor.zhibo.ACTION.PUSH.UPDATE", sent.get(0).getAction());
		assertEquals("apk-bytes", new String(Files.readAllBytes(new File(sent.get(0).getStringExtra("path")).toPath())));

		// Starting the UI page gives a nonzero port. Calling exit returns true, leaves
		// main.network shut down and puts the port back to 0.
		h.startUIPath();
		assertTrue(h.webPort() > 0);
		assertTrue(h.exit());
		assertTrue(main.network.isShutdown());
		assertEquals(0, h.webPort());
	}
}
