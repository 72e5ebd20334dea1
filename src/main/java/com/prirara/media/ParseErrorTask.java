/*
 * Posted to the main thread when playlist parsing throws; it reports extra 405 through
 * internalErrorListener, but only if a player exists.
 */
package com.prirara.media;

class ParseErrorTask implements Runnable {
	final channel_videoview videoView;

    ParseErrorTask(channel_videoview vv) {
        this.videoView = vv;
    }

    @Override
    public void run() {
        if (videoView.mediaPlayer != null) {
            videoView.internalErrorListener.onError(videoView.mediaPlayer, 1, 405);
        }
    }
}
