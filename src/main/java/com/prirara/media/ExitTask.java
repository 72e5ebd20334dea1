package com.prirara.media;

class ExitTask implements Runnable {
	final channel_main owner;

	ExitTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		// Posted task that closes the channel list.
		owner.hideChannelList();
	}
}
