package com.prirara.media;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Issue 6: a p2p:// channel of the sample data plays through the local engine stand-in. */
public class PluginForceTvTest extends AppTestBase {
	@Test
	public void p2pChannelPlaysThroughLocalEngine() throws Exception {
		startPlaying();
		main.switchChannel(1, 4);
		await(() -> String.valueOf(main.videoView.currentUrl).matches("http://127\\.0\\.0\\.1:\\d+/sports"));
		String engine = main.videoView.currentUrl.replace("/sports", "");
		assertEquals("200 <result>ok</result>", PluginStart.get(engine + "/cmd.xml?cmd=stop_all_chan"));
	}
}
