/*
 * Clears the owner's sourceKeyCount on every scroll callback, so the next up or down key on the
 * source list counts from zero again.
 */
package com.prirara.media;

import android.widget.AbsListView;

/**
 * 滚动事件
 * 
 */
class SourceScrollListener implements AbsListView.OnScrollListener {
	final channel_main owner;

	SourceScrollListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		owner.sourceKeyCount = 0;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {


	}
}
