/*
 * Self-rescheduling task that runs every 1000 ms. It applies a pending seek and then clears it to
 * -1, or else refreshes progress. It stops once player is null.
 */
package com.prirara.media;

class PlaybackProgressTask implements Runnable {
	
	
	final channel_main owner;

	PlaybackProgressTask(channel_main owner) {

		this.owner = owner;
	}

	@Override
	public void run() {

		if (owner.player != null) {
			if (owner.pendingSeekPos != -1) {
				owner.player.seekTo(owner.pendingSeekPos);
				owner.pendingSeekPos = -1;
			} else
				owner.updateProgress();

			owner.handler.postDelayed(this, 1000);
			 
		}

	}

}
