/*
 * Runnable that makes the owner's overlayView invisible, for posting to a handler, optionally with
 * a delay.
 */
package com.prirara.media;

import android.view.View;

/**
 * 隐藏视图
 * 
 */
class HideViewTask implements Runnable {
	final channel_main owner;

	HideViewTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.overlayView.setVisibility(View.INVISIBLE);
	}
}
