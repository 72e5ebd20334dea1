/*
 * Starter that resolveDecoder queues when the player type changes; it calls beginPlayback.
 */
package com.prirara.media;

class ResumePlaybackStarter implements Startable {
	final channel_videoview videoView;

    ResumePlaybackStarter(channel_videoview vv) {
        this.videoView = vv;
    }

    @Override
    public void start() {
        videoView.beginPlayback();
    }
}
