/*
 * A click on a guide row asks the popup to play that row's replay; playReplay decides whether the
 * row is playable.
 */
package com.prirara.media;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final TvBackPopup	owner;

	ItemClickListener(TvBackPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long l) {
		this.owner.playReplay(pos);
	}
}
