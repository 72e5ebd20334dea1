package com.prirara.widget;

import android.view.View;

/**
 * A view the video is drawn on. Aspect codes: 0 fit the video's own ratio, 4 16:9, 5 4:3.
 */
public interface RenderView {
	View getView();

	void addRenderCallback(RenderCallback callback);

	void removeRenderCallback(RenderCallback callback);

	void setAspectRatio(int aspect);

	void setVideoSize(int width, int height);

	void setVideoSampleAspectRatio(int num, int den);
}
