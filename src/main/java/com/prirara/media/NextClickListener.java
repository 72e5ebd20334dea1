/*
 * Click handler that shows the adjacent group with direction 1, as d-pad right does.
 */
package com.prirara.media;

import android.view.View;

class NextClickListener implements View.OnClickListener {
	final channel_main owner;

	NextClickListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.showAdjacentGroup(1);
	}
}
