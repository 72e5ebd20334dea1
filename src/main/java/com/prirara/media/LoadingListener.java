/*
 * Plugin load listener that calls the owner's showLoading on each loading callback.
 */
package com.prirara.media;

class LoadingListener implements PluginLoadListener {
	final channel_main owner;

	LoadingListener(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void loading() {
		owner.showLoading();
	}
}
