/*
 * When signalled, posts a SelectionUpdateTask to the owner's handler, which prepares the source
 * list and then calls the wrapped callback.
 */
package com.prirara.media;

class CallbackPostListener implements BooleanCallback {
	final channel_main owner;
	private final BooleanCallback callback;

	CallbackPostListener(channel_main owner, BooleanCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}

	@Override
	public void onTrue() {
		owner.handler.post(new SelectionUpdateTask(this, callback));

	}
}
