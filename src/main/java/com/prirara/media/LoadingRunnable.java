package com.prirara.media;

/**
 * Runs owner.azzzzzz() first, then notifies the listener on the same thread.
 */
class LoadingRunnable implements Runnable {
	private final LoadingListener2	listener;
	final LiveSourceHelper			owner;

	LoadingRunnable(LiveSourceHelper _instance, LoadingListener2 _loadingListener2) {
		this.owner = _instance;
		this.listener = _loadingListener2;
	}

	public void run() {
		this.owner.azzzzzz();
		this.listener.loading();
	}
}
