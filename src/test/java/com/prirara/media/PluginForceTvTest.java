package com.prirara.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/**
 * Issue 6: a p2p:// channel of the sample data plays through the local engine stand-in.
 * Issue 11: after BACK, a new start in the same process loads the plug-in and the engine again.
 */
public class PluginForceTvTest extends AppTestBase {
	@Test
	public void p2pChannelPlaysThroughLocalEngineAgainAfterBack() throws Exception {
		startPlaying();
		assertP2pPlays();
		key(KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		startPlaying();
		await(() -> main.helper.webPort() > 0);
		assertTrue(PluginStart.get("http://127.0.0.1:" + main.helper.webPort() + "/").startsWith("200"));
		assertP2pPlays();
	}

	private void assertP2pPlays() throws Exception {
		main.switchChannel(1, 4);
		await(() -> String.valueOf(main.videoView.currentUrl).matches("http://127\\.0\\.0\\.1:\\d+/sports"));
		String engine = main.videoView.currentUrl.replace("/sports", "");
		assertEquals("200 <result>ok</result>", PluginStart.get(engine + "/cmd.xml?cmd=stop_all_chan"));
	}
}
