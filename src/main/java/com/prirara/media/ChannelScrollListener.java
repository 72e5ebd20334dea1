/*
 * Clears the owner's channelKeyCount on every scroll callback, so the next up or down key on the
 * channel list counts from zero again.
 */
package com.prirara.media;

import android.widget.AbsListView;

class ChannelScrollListener implements AbsListView.OnScrollListener {
	final channel_main owner;

	ChannelScrollListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.channelKeyCount = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
}
