/*
 * Handles remote keys on the source list and does nothing when the list is empty. Left and right
 * jump ten rows, and up and down move one row with wrap-around. Centre or enter plays the selected
 * source, and back hides the list. SourceScrollListener resets sourceKeyCount on scroll.
 */
package com.prirara.media;

import android.view.KeyEvent;
import android.view.View;

/**
 * 多源列表按键处理
 * 
 */
class SourceListKeyListener implements View.OnKeyListener {
	final channel_main owner;

	SourceListKeyListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean bol = false;

		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int lastIndex = owner.sourceList.getCount() - 1;// 最后一项的索引
			if (lastIndex > -1) {
				int localPosition = owner.sourceList.getSelectedItemPosition();
				if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
					owner.refreshSourcePanel();

					// Jumps wrap to the opposite end rather than clamping. In a 20-row list, left
					// from 4 gives 19 and right from 15 gives 0.
					localPosition = (localPosition - 10 >= 0) ? localPosition - 10 : lastIndex;
					bol = owner.selectSource(localPosition);
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					owner.refreshSourcePanel();

					localPosition = (localPosition + 10 > lastIndex) ? 0 : localPosition + 10;
					bol = owner.selectSource(localPosition);

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
					owner.refreshSourcePanel();

					// As in the channel list, among up and down presses only a wrap at either end
					// sets the returned result.
					owner.sourceKeyCount++;
					if (localPosition == 0)
						bol = owner.selectSource(lastIndex);// 顶部时循环到底部
					else if (owner.sourceKeyCount > 1)
						owner.selectSource(localPosition - 1);

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					owner.refreshSourcePanel();

					owner.sourceKeyCount++;
					if (localPosition == lastIndex)
						bol = owner.selectSource(0); // 底部时循环到顶部
					else if (owner.sourceKeyCount > 1)
						owner.selectSource(localPosition + 1);

				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
					bol = owner.playSource(localPosition);

				} else if (keyCode == KeyEvent.KEYCODE_BACK)
					bol = owner.hideSourceList();

			}
		}
		return bol;
	}
}
