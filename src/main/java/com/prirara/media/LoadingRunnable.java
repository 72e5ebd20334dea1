package com.prirara.media;

/**
 * Runs owner.loadPlugin() first, then notifies the listener on the same thread.
 */
class LoadingRunnable implements Runnable {
	private final PluginLoadListener	listener;
	final LiveSourceHelper			owner;

	LoadingRunnable(LiveSourceHelper helper, PluginLoadListener listener) {
		this.owner = helper;
		this.listener = listener;
	}

	public void run() {
		this.owner.loadPlugin();
		this.listener.loading();
	}
}
