package com.prirara.media;

/**
 * Posted after a replay starts; dismiss also saves the checked row.
 */
class DismissRunnable implements Runnable {
	final TvBackPopup	owner;

	DismissRunnable(TvBackPopup _instance) {
		this.owner = _instance;
	}

	public void run() {
		this.owner.dismiss();
	}

}
