package com.prirara.media;

class M3u8LoadTask implements Runnable {
	private final String url;
	final channel_videoview videoView;

    M3u8LoadTask(channel_videoview vv, String u) {
        this.videoView = vv;
        this.url = u;
    }

    @Override
    public void run() {
        videoView.loadM3u8Playlist(this.url.replace("m3u8://", "http://"));
    }
}
