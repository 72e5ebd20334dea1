/*
 * Lets the d-pad change menu options while a row has focus. On key down it restarts the menu's
 * hide delay. Then right passes 0 and left passes 1 to the matching switchMenuOption method, and
 * the returned label is shown in that row's text view. Row ids map to the same text views as in
 * MenuClickListener.
 */
package com.prirara.media;

import android.view.KeyEvent;
import android.view.View;

import com.yunyue.tv.R;
import com.prirara.widget.textview;

class MenuKeyListener implements View.OnKeyListener {
	final channel_main owner;
	private final textview menuView1;
	private final textview menuView2;
	private final textview menuView3;
	private final textview menuView4;
	private final textview menuView5;
	private final textview menuView7;
	private final textview menuView8;

	MenuKeyListener(channel_main owner, textview menuView1, textview menuView2, textview menuView3,
			textview menuView4, textview menuView5, textview menuView7, textview menuView8) {
		this.owner = owner;
		this.menuView1 = menuView1;
		this.menuView2 = menuView2;
		this.menuView3 = menuView3;
		this.menuView4 = menuView4;
		this.menuView5 = menuView5;
		this.menuView7 = menuView7;
		this.menuView8 = menuView8;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {

		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			// Any key down, including up, down and back, restarts the hide delay, so moving
			// between rows counts as activity.
			owner.scheduleMenuHide(8000);
			if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				// Rows whose id is not listed fall through with no option change.
				switch (v.getId()) {
				case R.id.live_menu_1:
					menuView1.setText(owner.switchMenuOption1(0));
					break;
				case R.id.live_menu_2:
					menuView2.setText(owner.switchMenuOption2(0));
					break;
				case R.id.live_menu_7:
					menuView7.setText(owner.switchMenuOption7(0));
					break;
				case R.id.live_menu_3:
					menuView3.setText(owner.switchMenuOption3(0));
					break;
				case R.id.live_menu_4:
					menuView4.setText(owner.switchMenuOption4(0));
					break;
				case R.id.live_menu_8:
					menuView8.setText(owner.switchMenuOption8(0));
					break;
				case R.id.live_menu_5:
					menuView5.setText(owner.switchMenuOption5(0));
					break;
				}
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				switch (v.getId()) {
				case R.id.live_menu_1:
					menuView1.setText(owner.switchMenuOption1(1));
					break;
				case R.id.live_menu_2:
					menuView2.setText(owner.switchMenuOption2(1));
					break;
				case R.id.live_menu_7:
					menuView7.setText(owner.switchMenuOption7(1));
					break;
				case R.id.live_menu_3:
					menuView3.setText(owner.switchMenuOption3(1));
					break;
				case R.id.live_menu_4:
					menuView4.setText(owner.switchMenuOption4(1));
					break;
				case R.id.live_menu_8:
					menuView8.setText(owner.switchMenuOption8(1));
					break;
				case R.id.live_menu_5:
					menuView5.setText(owner.switchMenuOption5(1));
					break;
				}
			}
		}
		// Always returns false, so the focused view and the framework still handle every key, for
		// example moving focus on up and down.
		return false;
	}
}
