/*
 * Runnable wrapper that calls the owner's hideChannelList when it is posted or run.
 */
package com.prirara.media;

class HideChannelListTask implements Runnable {
	final channel_main owner;

	HideChannelListTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.hideChannelList();
	}
}
