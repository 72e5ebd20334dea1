/*
 * Runnable form of showLoading, used as the view's buffer-timeout task.
 */
package com.prirara.media;

class ShowLoadingTask implements Runnable {
	final channel_videoview videoView;

    ShowLoadingTask(channel_videoview vv) {
        this.videoView = vv;
    }

    @Override
    public void run() {
        videoView.showLoading();
    }
}
