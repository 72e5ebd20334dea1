/*
 * Runs on the owner's handler. If prepareSourceList succeeds, it shows sourceTitle, selects
 * sourceIndex in the source list and then calls the callback; otherwise it does nothing.
 */
package com.prirara.media;

class SelectionUpdateTask implements Runnable {
	final CallbackPostListener task;
	private final BooleanCallback callback;

	SelectionUpdateTask(CallbackPostListener task, BooleanCallback callback) {
		this.task = task;
		this.callback = callback;
	}

	@Override
	public void run() {

		if (task.owner.prepareSourceList()) {
			task.owner.sourceTitleView.setText(task.owner.sourceTitle);
			task.owner.sourceList.setSelection(task.owner.sourceIndex);
			callback.onTrue();
		}

	}
}
