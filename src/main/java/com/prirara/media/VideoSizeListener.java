/*
 * Records the display aspect ratio and posts the new size to the main handler; a zero width or
 * height is ignored.
 */
package com.prirara.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class VideoSizeListener implements IMediaPlayer.OnVideoSizeChangedListener {
    final channel_videoview owner;

    VideoSizeListener(channel_videoview owner) {
        this.owner = owner;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer player, int width,
            int height, int sarNum, int sarDen) {
        if (width != 0 && height != 0) {
            // Sample aspect times frame aspect: 720x576 with 16:15 gives 1.0667 × 1.25 = 1.333.
            owner.videoRate = (((double) sarNum) / sarDen) * (((double) width) / height);
            owner.mainHandler.post(new VideoSizeRunnable(this, width, height, sarNum, sarDen));
        }
    }
}
