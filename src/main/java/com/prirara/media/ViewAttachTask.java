/*
 * On the main thread, detaches and re-adds the render view, centred and wrap-content, and
 * re-registers renderCallback. If a starter was given, it then hands the starter to BindWaitTask
 * on the executor, which waits for a renderer. Without a renderView it does nothing.
 */
package com.prirara.media;

import android.view.Gravity;
import android.widget.FrameLayout;

class ViewAttachTask implements Runnable {
	private final Startable starter;
	final channel_videoview videoView;

    ViewAttachTask(channel_videoview vv, Startable s) {
        this.videoView = vv;
        this.starter = s;
    }

    @Override
    public void run() {
        if (videoView.renderView != null) {
            // The callback is removed before the view is detached and added back afterwards, so it
            // stays registered exactly once.
            videoView.renderView.removeRenderCallback(videoView.renderCallback);
            videoView.removeView(videoView.renderView.getView());
            videoView.renderView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            videoView.addView(videoView.renderView.getView());
            videoView.renderView.addRenderCallback(videoView.renderCallback);
            if (this.starter != null) {
                videoView.executor.execute(new BindWaitTask(this, this.starter));
            }
        }
    }
}
