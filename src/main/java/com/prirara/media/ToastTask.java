/*
 * Shows a short toast with the given message, using the owner as context; post it to a handler to
 * run.
 */
package com.prirara.media;

import android.widget.Toast;

/**
 * 显示提示
 * 
 * */
class ToastTask implements Runnable {
	final channel_main owner;
	private final String message;

	ToastTask(channel_main owner, String message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public void run() {
		Toast.makeText(owner, message, Toast.LENGTH_SHORT).show();// 显示提示信息
	}
}
