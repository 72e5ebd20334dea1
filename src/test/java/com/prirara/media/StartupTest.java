/*
 * Checks the first load of the channel database from DataServer, a second start in a fresh
 * process, and a start where the server has no database.
 */
package com.prirara.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartupTest extends AppTestBase {
	@Test
	public void firstStartDownloadsListsAndPlays() throws Exception {
		startPlaying();
		// One request to DataServer is enough to load the lists. The first channel then plays, and
		// its group holds 2 channels.
		assertEquals(1, server.requests());
		assertEquals("CCTV-1", main.currentChannel.name);
		assertEquals("http://db.example/live/cctv1.m3u8", main.videoView.currentUrl);
		assertEquals(2, main.channelList.getCount());
		// the video view from the layout holds one render view
		assertEquals(1, main.videoView.getChildCount());
	}

	@Test
	public void secondStartWithSameUptimeKeepsTheDatabase() throws Exception {
		startPlaying();
		controller.pause().stop().destroy();
		// A new process is reset between the two starts. The request count stays at 1, so the
		// second start reused the stored database.
		Host_newProcess();
		startPlaying();
		assertEquals(1, server.requests());
	}

	@Test
	public void missingDatabaseShowsErrorCode() throws Exception {
		// With the database missing, the start shows a toast containing 403 and leaves no
		// temporary data file.
		server.setMissing(true);
		start();
		await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("403"));
		assertTrue(!main.helper.tmpDataPath().exists());
	}

	private static void Host_newProcess() throws Exception {
		stubs.Host.newProcess();
	}
}
