package com.prirara.media;

/**
 * Runs owner.loadPlugin() first, then notifies the listener on the same thread.
 */
class LoadingRunnable implements Runnable {
	private final PluginLoadListener	listener;
	final LiveSourceHelper			owner;

	LoadingRunnable(LiveSourceHelper _instance, PluginLoadListener listener) {
		this.owner = _instance;
		this.listener = listener;
	}

	public void run() {
		this.owner.loadPlugin();
		this.listener.loading();
	}
}
