/*
 * Handles remote keys on the channel list. Left and right switch group through showAdjacentGroup,
 * up and down move the selection with wrap-around, and menu or delete toggles the favourite.
 * Centre or enter plays the selected row on release, unless it was held long enough to toggle the
 * favourite instead. Back hides the list. channelKeyCount, which ChannelScrollListener resets on
 * scroll, and longPressState live on the owner.
 */
package com.prirara.media;

import android.view.KeyEvent;
import android.view.View;

class ChannelListKeyListener implements View.OnKeyListener {
	final channel_main owner;

	ChannelListKeyListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		int repeatCount = event.getRepeatCount();// 得到同一按键的动作重复次数
		int position = owner.channelList.getSelectedItemPosition();// 获取选中的选项索引号
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			int lastIndex = owner.channelList.getCount() - 1;// 最后一项的索引
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
				owner.refreshChannelPanel(false);
				return owner.showAdjacentGroup(0);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
				owner.refreshChannelPanel(false);
				return owner.showAdjacentGroup(1);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {// 如果按下向上键则切换到前一个条目，如果到达顶部，则循环到底部
				owner.refreshChannelPanel(false);

				owner.channelKeyCount++;

				// At the top row the selection wraps to the last row and the key is consumed;
				// otherwise the event ends in return false.
				if (position == 0) {
					return owner.selectChannelRow(lastIndex);

				} else if (owner.channelKeyCount > 1)
					owner.selectChannelRow(position - 1);// 切换到上个条目

			} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {// 如果按下向下键则切换到后一个条目，如果到达底部，则循环到顶部
				owner.refreshChannelPanel(false);

				owner.channelKeyCount++;

				if (position == lastIndex)
					return owner.selectChannelRow(0);

				else if (owner.channelKeyCount > 1)
					owner.selectChannelRow(position + 1);

			} else if (keyCode == KeyEvent.KEYCODE_MENU
					|| keyCode == KeyEvent.KEYCODE_DEL) {

				ChannelItem selectedItem = (ChannelItem) owner.channelList.getSelectedItem();// 得到当前选中的条目实例
				return owner.toggleFavourite(selectedItem);
			} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_ENTER) {

				// repeatCount 0 marks a fresh press. The fourth delivery (repeatCount 3) counts as
				// a long press: it toggles the favourite once and sets longPressState so the
				// release does not also play.
				if (repeatCount == 0)
					owner.longPressState = 0;

				else if (repeatCount == 3) {
					owner.longPressState = 1;
					ChannelItem item = (ChannelItem) owner.channelList.getSelectedItem();// 长按（按键重复三次）时
					return owner.toggleFavourite(item);
				}

				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK)
				return owner.hideChannelList();

		} else if (event.getAction() == KeyEvent.ACTION_UP) {// 抬起时，如果不是长按则播放当前条目所指频道
			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_ENTER) {

				if (owner.longPressState == 0) {
					owner.setPosPlayer(position);
					return owner.hideChannelList();
				}

				return true;
			}

		}

		return false;
	}
}
