package com.prirara.media;

/**
 * Notified by LoadingRunnable once owner.loadPlugin() has returned.
 */
public interface PluginLoadListener {
	void loading();
}
