/*
 * Click handler that shows the adjacent group with direction 0, as d-pad left does.
 */
package com.prirara.media;

import android.view.View;

class PrevClickListener implements View.OnClickListener {
	final channel_main owner;

	PrevClickListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showAdjacentGroup(0);
	}
}
