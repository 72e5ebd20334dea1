/*
 * Counts seconds on the owner: each run adds one to timerSeconds, passes the total to updateTimer,
 * and reposts the owner's timerRunnable 1000 ms later.
 */
package com.prirara.media;

class ChannelMainTimerTick implements Runnable {
	final channel_main	owner;

	ChannelMainTimerTick(channel_main owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.timerSeconds += 1;
		this.owner.updateTimer(1, this.owner.timerSeconds);
		this.owner.timerHandler.postDelayed(this.owner.timerRunnable, 1000L);
	}

}
