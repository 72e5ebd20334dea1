/*
 * On a day change, reads the date tag of the checked button, removes its dashes, and reloads the
 * guide for the popup's current channel, mode and source.
 */
package com.prirara.media;

import android.widget.RadioGroup;

class WeekCheckListener implements RadioGroup.OnCheckedChangeListener {
	final TvBackPopup	owner;

	WeekCheckListener(TvBackPopup owner) {
		this.owner = owner;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		final String date = (String) this.owner.weekGroup.findViewById(checkedId).getTag();
		this.owner.refEpgList(this.owner.channelId + "", this.owner.replayMode, this.owner.epgSource, date.replace("-", ""));
	}
}
