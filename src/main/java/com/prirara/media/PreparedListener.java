/*
 * Reacts to the player becoming ready: records the video size, cancels the prepare and buffer
 * timeouts, enables pause and seeking, then, when a renderer exists, binds it and starts playback,
 * seeking first if a resume position is set.
 */
package com.prirara.media;

import android.view.View;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class PreparedListener implements IMediaPlayer.OnPreparedListener {
	final channel_videoview	owner;

	PreparedListener(channel_videoview owner) {
		this.owner = owner;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		this.owner.videoWidth = mp.getVideoWidth();
		this.owner.videoHeight = mp.getVideoHeight();
		this.owner.mainHandler.removeCallbacks(this.owner.prepareTimeoutTask);
		this.owner.mainHandler.removeCallbacks(this.owner.bufferTimeoutTask);
		this.owner.pausable = this.owner.seekForwardable = this.owner.seekBackwardable = true;

		// With zero width and height the loading image is kept visible.
		if (this.owner.loadingImage != null && this.owner.videoWidth == 0 && this.owner.videoHeight == 0) {
			this.owner.loadingImage.setVisibility(View.VISIBLE);
		}
		// The owner's prepared listener is told only when hideLoading returns true.
		if (this.owner.hideLoading() && this.owner.onPreparedListener != null) {
			this.owner.onPreparedListener.onPrepared(mp);
		}
		// Starting player
		if (this.owner.renderer != null && mp != null) {
			this.owner.renderer.bindToMediaPlayer(mp);
			// If seekTo fails, playback is not started and started keeps its old value.
			if (this.owner.seekPosition > 0) {
				if (this.owner.seekTo(this.owner.seekPosition)) {
					this.owner.started = true;
					mp.start();
				}
			} else {
				this.owner.started = true;
				mp.start();
			}
		}
	}

}
