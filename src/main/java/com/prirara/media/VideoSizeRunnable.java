/*
 * Applies a reported video size and sample aspect ratio to the render view on the handler's
 * thread, then re-applies the view's current aspect mode so scaling uses the new values. Nothing
 * happens when there is no render view.
 */
package com.prirara.media;

class VideoSizeRunnable implements Runnable {
    final VideoSizeListener owner;
    private final int width;
    private final int height;
    private final int sarNum;
    private final int sarDen;

    VideoSizeRunnable(VideoSizeListener owner, int width, int height, int sarNum, int sarDen) {
        this.owner = owner;
        this.width = width;
        this.height = height;
        this.sarNum = sarNum;
        this.sarDen = sarDen;
    }

    public void run() {
        if (owner.owner.renderView != null) {
            owner.owner.renderView.setVideoSize(width, height);
            owner.owner.renderView.setVideoSampleAspectRatio(sarNum, sarDen);
            owner.owner.selectScales(owner.owner.aspectMode);
        }
    }
}
