/*
 * Runs onTimerFired, then cancels the owner's Timer so no scheduled task runs again.
 */
package com.prirara.media;

/**
 * Timer 计时器
 * 
 * */
class TimerCancelTask implements Runnable {
	final ChannelTimerTask task;

	TimerCancelTask(ChannelTimerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.onTimerFired();
		task.owner.timer.cancel(); // 取消计时器
	}
}
