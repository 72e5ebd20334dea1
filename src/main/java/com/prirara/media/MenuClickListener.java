/*
 * Handles clicks on the menu's left and right buttons. Each button asks the owner to step one
 * option, passing 1 for left and 0 for right, and writes the returned label into that option's
 * text view. The live_menu_6 view instead applies the settings and dismisses the popup.
 * MenuKeyListener performs the same option steps for d-pad keys, so the two mappings must stay
 * matched.
 */
package com.prirara.media;

import android.view.View;

import com.yunyue.tv.R;
import com.prirara.widget.textview;

class MenuClickListener implements View.OnClickListener {
	final channel_main owner;
	private final textview menuView1;
	private final textview menuView2;
	private final textview menuView3;
	private final textview menuView4;
	private final textview menuView5;
	private final textview menuView7;
	private final textview menuView8;

	MenuClickListener(channel_main owner, textview menuView1, textview menuView2, textview menuView3,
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
	public void onClick(View v) {

		// This runs before the switch, so every click, whatever its id, restarts the hide delay.
		owner.scheduleMenuHide(8000);
		switch (v.getId()) {
		// Left buttons pass 1 and right buttons pass 0; MenuKeyListener uses the same values for
		// d-pad left and right on the row ids.
		case R.id.live_menu_1_left:
			menuView1.setText(owner.switchMenuOption1(1));
			break;
		case R.id.live_menu_1_right:
			menuView1.setText(owner.switchMenuOption1(0));
			break;
		case R.id.live_menu_2_left:
			menuView2.setText(owner.switchMenuOption2(1));
			break;
		case R.id.live_menu_2_right:
			menuView2.setText(owner.switchMenuOption2(0));
			break;
		case R.id.live_menu_7_left:
			menuView7.setText(owner.switchMenuOption7(1));
			break;
		case R.id.live_menu_7_right:
			menuView7.setText(owner.switchMenuOption7(0));
			break;
		case R.id.live_menu_3_left:
			menuView3.setText(owner.switchMenuOption3(1)); 
			break;
		case R.id.live_menu_3_right:
			menuView3.setText(owner.switchMenuOption3(0));
			break;
		case R.id.live_menu_4_left:
			menuView4.setText(owner.switchMenuOption4(1));
			break;
		case R.id.live_menu_4_right:
			menuView4.setText(owner.switchMenuOption4(0));
			break;
		case R.id.live_menu_8_left:
			menuView8.setText(owner.switchMenuOption8(1));
			break;
		case R.id.live_menu_8_right:
			menuView8.setText(owner.switchMenuOption8(0));
			break;
		case R.id.live_menu_5_left:
			menuView5.setText(owner.switchMenuOption5(1));
			break;
		case R.id.live_menu_5_right:
			menuView5.setText(owner.switchMenuOption5(0));
			break;
		// Settings are applied before the popup is dismissed.
		case R.id.live_menu_6:
			owner.applyMenuSettings();
			owner.menuPopup.dismiss();
			break;
		}
	}
}
