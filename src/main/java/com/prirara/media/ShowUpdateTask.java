/*
 * Builds a one-entry Bundle and passes it to the owner's update_show, for posting to a handler.
 */
package com.prirara.media;

import android.os.Bundle;

/**
 * 显示APP版本更新
 * 
 */
class ShowUpdateTask implements Runnable {
	final channel_main owner;

	ShowUpdateTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Bundle bundle = new Bundle();
		bundle.putString("dangbei", "dangbei");
		owner.update_show(bundle); // 显示更新窗口
	}
}
