/*
 * Resets the owner's sourceTryCount and sourceTryIndex and saves the current video's lastSource.
 * It then reports that source via chUpdate when vid is positive. It does nothing without a current
 * video.
 */
package com.prirara.media;

/**
 * 播放器资源（频道）更换
 * 
 */
class PlayerSourceUpdateTask implements Runnable {
	final channel_main owner;

	PlayerSourceUpdateTask(channel_main owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.currentVideo != null) {
			owner.sourceTryCount = 0;
			owner.sourceTryIndex = 0;
			owner.savedSource = owner.currentVideo.lastSource;
		}

		if (owner.currentVideo != null && owner.currentVideo.vid > 0)
			owner.api.chUpdate(0, owner.currentVideo.vid, owner.currentVideo.lastSource);
	}
}
