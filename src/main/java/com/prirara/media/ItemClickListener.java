package com.prirara.media;

import android.view.View;
import android.widget.AdapterView;

/**
 * Taps go through playReplay, which ignores them outside replay mode.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	final TvBackPopup	owner;

	ItemClickListener(TvBackPopup _instance) {
		this.owner = _instance;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int pos, long l) {
		this.owner.playReplay(pos);
	}
}
