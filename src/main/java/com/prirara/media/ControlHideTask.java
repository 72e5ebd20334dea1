/*
 * A run with zero hideTickCount bumps it and reposts controlHideRunnable after 1000 ms. The next
 * run resets the count, hides the control view and schedules infoRunnable, first showing the info
 * view and resending message 17 when infoMode is 1.
 */
package com.prirara.media;

import android.view.View;

class ControlHideTask implements Runnable {
	final channel_main owner;

	ControlHideTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.hideTickCount > 0) {
			owner.hideTickCount = 0;
			if (owner.infoMode == 1) {
				owner.handler.removeMessages(17);
				owner.infoView.setVisibility(View.VISIBLE);
				owner.handler.sendMessage(owner.handler.obtainMessage(17));
			}
			owner.handler.postDelayed(owner.infoRunnable, 1000);

			owner.handler.removeCallbacks(owner.controlHideRunnable);
			owner.controlView.setVisibility(View.INVISIBLE);
		} else {
			owner.hideTickCount++;
			owner.handler.postDelayed(owner.controlHideRunnable, 1000);
		}
	}
}
