/*
 * Startable that runs on the main thread once a fresh player exists. It records the url as
 * currentUrl, wires the view's internal listeners onto the player and starts asynchronous
 * preparation. Any throwable in these steps is reported through internalErrorListener with extra
 * 405 instead of propagating. A null url does nothing.
 */
package com.prirara.media;

import android.media.AudioManager;
import android.net.Uri;

class PrepareStarter implements Startable {
	private final String url;
	final channel_videoview videoView;

    PrepareStarter(channel_videoview vv, String u) {
        this.videoView = vv;
        this.url = u;
    }

    @Override
    public void start() {
        try {
            if (this.url != null) {
                if (videoView.currentUrl != this.url) {
                    videoView.currentUrl = this.url;
                }
                String u = this.url;
                if (u.startsWith("soft:")) {
                    u = u.substring(5);
                }
                // Reset so that a new source starts from zero buffered.
                videoView.bufferPercentage = 0;
                videoView.mediaPlayer.setOnInfoListener(videoView.internalInfoListener);
                videoView.mediaPlayer.setOnErrorListener(videoView.internalErrorListener);
                videoView.mediaPlayer.setOnPreparedListener(videoView.internalPreparedListener);
                videoView.mediaPlayer.setOnCompletionListener(videoView.completionListener);
                videoView.mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                videoView.mediaPlayer.setOnSeekCompleteListener(videoView.internalSeekListener);
                videoView.mediaPlayer.setOnVideoSizeChangedListener(videoView.videoSizeListener);
                videoView.mediaPlayer.setOnBufferingUpdateListener(videoView.bufferingListener);
                // The data source is set only after every listener is attached, so callbacks
                // raised during preparation reach the view.
                videoView.mediaPlayer.setDataSource(videoView.context, Uri.parse(u));
                videoView.mediaPlayer.prepareAsync();
            }
        } catch (Throwable th) {
            videoView.internalErrorListener.onError(videoView.mediaPlayer, 1, 405);
        }
    }
}
