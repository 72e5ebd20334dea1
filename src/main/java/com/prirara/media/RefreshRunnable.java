/*
 * Restarts playback of the current url with the current decoder, cancelling auto-hide first.
 */
package com.prirara.media;

class RefreshRunnable implements Runnable {
	final channel_videoview	owner;

	RefreshRunnable(channel_videoview owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.cancelAutoHide();
		this.owner.playUrl(this.owner.decoder, this.owner.currentUrl);
	}

}
