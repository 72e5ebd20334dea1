/*
 * Runs on the Timer thread and only posts a TimerCancelTask to the owner's handler.
 */
package com.prirara.media;

import java.util.TimerTask;

/**
 * Timer 计时器
 * 
 * */
class ChannelTimerTask extends TimerTask {
	final channel_main owner;

	ChannelTimerTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.handler.post(new TimerCancelTask(this));
	}
}
