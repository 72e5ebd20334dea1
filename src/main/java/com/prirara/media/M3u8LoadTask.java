/*
 * Runs loadM3u8Playlist on the executor. The segments map is captured at construction, so the load
 * can tell whether setVideoPath has since replaced it.
 */
package com.prirara.media;

import java.util.Map;

class M3u8LoadTask implements Runnable {
	private final String url;
	final channel_videoview videoView;
	// the segments of the path this load is for
	private final Map<Integer, PlayItem> segments;

    M3u8LoadTask(channel_videoview vv, String u) {
        this.videoView = vv;
        this.url = u;
        this.segments = vv.segments;
    }

    @Override
    public void run() {
        videoView.loadM3u8Playlist(this.url.replace("m3u8://", "http://"), this.segments);
    }
}
