/*
 * After a playlist load, plays segment 0 with the current decoder. With no segments it reports
 * extra 404 through internalErrorListener, but only if a player exists.
 */
package com.prirara.media;

class PlaylistStartTask implements Runnable {
	final channel_videoview videoView;

    PlaylistStartTask(channel_videoview vv) {
        this.videoView = vv;
    }

    @Override
    public void run() {
        if (videoView.segments.size() > 0) {
            videoView.playUrl(videoView.decoder, videoView.segments.get(0).url);
        } else if (videoView.mediaPlayer != null) {
            videoView.internalErrorListener.onError(videoView.mediaPlayer, 1, 404);
        }
    }
}
