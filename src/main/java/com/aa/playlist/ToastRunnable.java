package com.aa.playlist;

import android.widget.Toast;

/**
 * Shows a short message on the main thread.
 */
class ToastRunnable implements Runnable {
	private final String text;

	ToastRunnable(String text) {
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(LiveHelper.ctx, text, Toast.LENGTH_SHORT).show();
	}
}
