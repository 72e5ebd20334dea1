/*
 * Adds each click to the owner's unlockClickCount and calls unlock only when the count reaches
 * exactly ten.
 */
package com.prirara.media;

import android.view.View;

class UnlockClickListener implements View.OnClickListener {
	final channel_main owner;

	UnlockClickListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.unlockClickCount++;
		if (owner.unlockClickCount == 10) // 连续点击十次触发
			owner.unlock();
	}
}
