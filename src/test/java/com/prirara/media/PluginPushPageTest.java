/*
 * Pushes a URL through the page served on webPort() and follows it to playback and into the
 * history of the playing channel in PlaylistDb.
 */
package com.prirara.media;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratanor.parser.PlaylistDb;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Issue 7: a URL pushed to the page behind webPort() plays and shows in the channel's history. */
public class PluginPushPageTest extends AppTestBase {
	@Test
	public void pushedUrlPlaysAndShowsInHistory() throws Exception {
		startPlaying();
		String page = "http://127.0.0.1:" + main.helper.webPort();
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		int before = sent.size();
		// An empty url parameter is refused with 400. The broadcast count is unchanged, so nothing
		// was sent.
		assertTrue(PluginStart.get(page + "/push?url=").startsWith("400"));
		assertEquals(before, sent.size());
		String url = "http://db.example/live/x.m3u8";
		// The URL is form-encoded into the query. The page answers 200 and echoes the URL.
		String answer = PluginStart.get(page + "/push?url=" + URLEncoder.encode(url, "UTF-8"));
		assertTrue(answer, answer.startsWith("200") && answer.contains(url));
		await(() -> url.equals(main.videoView.currentUrl));
		// Row 0 of the history for the current channelCid must be the pushed URL.
		JSONObject last = new JSONObject(PlaylistDb.getlist(String.valueOf(main.channelCid))).getJSONArray("list").getJSONObject(0);
		assertEquals(url, last.getString("url"));
		// Deleting that row by id returns a page that no longer lists the URL.
		assertFalse(PluginStart.get(page + "/del?id=" + last.getString("id")).contains(url));
	}
}
