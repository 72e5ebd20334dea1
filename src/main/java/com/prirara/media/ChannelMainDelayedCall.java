package com.prirara.media;

/**
 * Adapts runDelayedAction to a Runnable so it can be posted with a delay.
 */
class ChannelMainDelayedCall implements Runnable {
	final channel_main	owner;

	ChannelMainDelayedCall(channel_main _instance) {
		this.owner = _instance;
	}

	public void run() {
		this.owner.runDelayedAction();
	}

}
