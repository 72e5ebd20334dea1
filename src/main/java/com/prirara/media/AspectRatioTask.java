/*
 * Applies an aspect-ratio choice on the main thread: it records the choice in aspectMode and maps
 * it to a renderer value. With no renderView nothing changes, and an unknown choice is recorded
 * but not applied.
 */
package com.prirara.media;

class AspectRatioTask implements Runnable {
	private final int ratio;
	final channel_videoview videoView;

    AspectRatioTask(channel_videoview videoView, int ratio) {
        this.videoView = videoView;
        this.ratio = ratio;
    }

    @Override
    public void run() {
        if (videoView.renderView != null) {
            videoView.aspectMode = this.ratio;
            switch (this.ratio) {
                case channel_videoview.A_DEFAULT /*0*/:
                    videoView.renderView.setAspectRatio(0);
                    return;
                case channel_videoview.A_4X3 /*1*/:
                    videoView.renderView.setAspectRatio(5);
                    return;
                case channel_videoview.A_16X9 /*2*/:
                    videoView.renderView.setAspectRatio(4);
                    return;
                case channel_videoview.A_AUTO /*3*/:
                    // Auto mode picks 0 for rates strictly between 1.5 and 2.5, or for rates below
                    // 0.1 at a width of 1280 or more, and picks 4 otherwise. For example, a rate
                    // of 1.78 gives 0, a rate of 1.33 gives 4, and rate 0 at 1920 wide gives 0.
                    if ((videoView.videoRate <= 1.5d || videoView.videoRate >= 2.5d) && (videoView.videoRate >= 0.1d || videoView.videoWidth < 1280)) {
                        videoView.renderView.setAspectRatio(4);
                        return;
                    }
                    videoView.renderView.setAspectRatio(0);
                    return;
                default:
                    return;
            }
        }
    }
}
