/*
 * Key handler for the guide list: left and right step the selected day through the seven day
 * buttons with wrap-around, and centre or enter play the highlighted row.
 */
package com.prirara.media;

import android.view.KeyEvent;
import android.view.View;

class KeyNavListener implements View.OnKeyListener {
	final TvBackPopup	owner;

	KeyNavListener(TvBackPopup owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				this.owner.selectedDay--;
				// Wraps from the first day (0) to the last (6); the right key below wraps from 6
				// back to 0.
				if (this.owner.selectedDay < 0)
					this.owner.selectedDay = 6;
				// Checking the button fires WeekCheckListener, which reloads the guide for that
				// day.
				this.owner.weekGroup.check(this.owner.weekGroup.getChildAt(this.owner.selectedDay).getId());
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				this.owner.selectedDay++;
				if (this.owner.selectedDay > 6)
					this.owner.selectedDay = 0;
				this.owner.weekGroup.check(this.owner.weekGroup.getChildAt(this.owner.selectedDay).getId());
				return true;
			}
			case KeyEvent.KEYCODE_DPAD_CENTER:
			case KeyEvent.KEYCODE_ENTER: {
				this.owner.playReplay(this.owner.listView.getSelectedItemPosition());
				return true;
			}
			}
		}
		// Key-up events and other keys are not consumed, so the list handles them normally.
		return false;
	}

}
