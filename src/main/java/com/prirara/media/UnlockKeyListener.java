/*
 * Counts centre or enter key-downs into the same unlockClickCount as UnlockClickListener, so
 * clicks and presses add up. unlock runs when the count reaches ten, and only that key is
 * consumed.
 */
package com.prirara.media;

import android.view.KeyEvent;
import android.view.View;

class UnlockKeyListener implements View.OnKeyListener {
	final channel_main owner;

	UnlockKeyListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER)) {
				owner.unlockClickCount++;
				if (owner.unlockClickCount == 10) { // 连续按下十次触发
					owner.unlock();
					return true;
				}
			}
		}
		return false;
	}
}
