/*
 * Forwards each player info event to the owner's listener first, then acts on three codes: 701
 * starts the buffer timeout and schedules auto-hide, while 3 and 702 hide the loading view and
 * cancel auto-hide. Every event returns true.
 */
package com.prirara.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class InfoListener implements IMediaPlayer.OnInfoListener {
	final channel_videoview	owner;

	InfoListener(channel_videoview owner) {
		this.owner = owner;
	}

	public boolean onInfo(IMediaPlayer mp, int what, int extra) {
		if (this.owner.onInfoListener != null) {
			this.owner.onInfoListener.onInfo(mp, what, extra);
		}
		switch (what) {
		case 701: {
			this.owner.openTimeOutBuffer();
			this.owner.scheduleAutoHide();
			break;
		}
		case 3:
		case 702: {
			this.owner.hideLoading();
			this.owner.cancelAutoHide();
			break;
		}
		}
		return true;
	}
}
