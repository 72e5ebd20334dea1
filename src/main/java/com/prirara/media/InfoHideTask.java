package com.prirara.media;

/**
 * Adapts hideInfoBar to a Runnable so it can be posted with a delay.
 */
class InfoHideTask implements Runnable {
	final channel_main	owner;

	InfoHideTask(channel_main owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.hideInfoBar();
	}

}
