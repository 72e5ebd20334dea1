/*
 * Item click handler that passes the clicked position to setPosPlayer, as the channel list key
 * handler does when centre is released.
 */
package com.prirara.media;

import android.view.View;
import android.widget.AdapterView;

class PosPlayItemClickListener implements AdapterView.OnItemClickListener {
	final channel_main owner;

	PosPlayItemClickListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		owner.setPosPlayer(position);
	}
}
