package com.prirara.media;

/**
 * Adapts runPendingAction to a Runnable so it can be posted or scheduled.
 */
class ChannelMainRunnable implements Runnable {
	final channel_main	owner;

	ChannelMainRunnable(channel_main _instance) {
		this.owner = _instance;
	}

	public void run() {
		this.owner.runPendingAction();
	}

}
