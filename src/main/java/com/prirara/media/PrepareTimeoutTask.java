/*
 * Runs when the prepare timeout elapses without being cancelled; it reports extra 504 through
 * internalErrorListener, but only if a player exists.
 */
package com.prirara.media;

class PrepareTimeoutTask implements Runnable {
	final channel_videoview videoView;

    PrepareTimeoutTask(channel_videoview vv) {
        this.videoView = vv;
    }

    @Override
    public void run() {
        if (videoView.mediaPlayer != null) {
            videoView.internalErrorListener.onError(videoView.mediaPlayer, 1, 504);
        }
    }
}
