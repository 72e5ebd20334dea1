package com.prirara.media;

/**
 * Adapts hidePopups to a Runnable so it can be posted or scheduled.
 */
class PopupHideTask implements Runnable {
	final channel_main	owner;

	PopupHideTask(channel_main owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.hidePopups();
	}

}
