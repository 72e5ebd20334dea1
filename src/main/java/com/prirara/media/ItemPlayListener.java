/*
 * Plays the source at the clicked position by passing the list position straight to the owner's
 * playSource.
 */
package com.prirara.media;

import android.view.View;
import android.widget.AdapterView;

class ItemPlayListener implements AdapterView.OnItemClickListener {
	final channel_main owner;

	ItemPlayListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int position, long id) {

		owner.playSource(position);
	}
}
