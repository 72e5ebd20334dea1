/*
 * Posted task that closes the popup it was built for.
 */
package com.prirara.media;

class DismissRunnable implements Runnable {
	final TvBackPopup	owner;

	DismissRunnable(TvBackPopup owner) {
		this.owner = owner;
	}

	public void run() {
		this.owner.dismiss();
	}

}
