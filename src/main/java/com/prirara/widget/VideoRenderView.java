package com.prirara.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * A SurfaceView that hands its surface to the render callbacks (itself as the RenderSurface) and
 * sizes itself to the video within the space it is given.
 */
public class VideoRenderView extends SurfaceView implements RenderView, RenderSurface, SurfaceHolder.Callback {
	private final List<RenderCallback> callbacks = new ArrayList<RenderCallback>();
	private boolean hasSurface = false;
	private int videoWidth;
	private int videoHeight;
	private int sarNum = 1;
	private int sarDen = 1;
	private int aspect = 0;

	public VideoRenderView(Context context) {
		super(context);
		getHolder().addCallback(this);
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * A callback added while the surface exists hears onSurfaceCreated at once.
	 */
	@Override
	public void addRenderCallback(RenderCallback callback) {
		callbacks.add(callback);
		if (hasSurface) {
			callback.onSurfaceCreated(this, getWidth(), getHeight());
		}
	}

	@Override
	public void removeRenderCallback(RenderCallback callback) {
		callbacks.remove(callback);
	}

	@Override
	public void setAspectRatio(int aspect) {
		this.aspect = aspect;
		requestLayout();
	}

	@Override
	public void setVideoSize(int width, int height) {
		videoWidth = width;
		videoHeight = height;
		requestLayout();
	}

	@Override
	public void setVideoSampleAspectRatio(int num, int den) {
		boolean valid = num > 0 && den > 0;
		sarNum = valid ? num : 1;
		sarDen = valid ? den : 1;
		requestLayout();
	}

	@Override
	public void bindToMediaPlayer(IMediaPlayer mp) {
		mp.setDisplay(hasSurface ? getHolder() : null);
	}

	/**
	 * Until the video size is known the view takes the space it is given; then it takes the largest
	 * box of the display ratio (4: 16:9, 5: 4:3, else the video's own) that fits that space.
	 */
	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int width = getDefaultSize(videoWidth, widthSpec);
		int height = getDefaultSize(videoHeight, heightSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			float ratio = aspect == 4 ? 16f / 9 : aspect == 5 ? 4f / 3 : videoWidth * (float) sarNum / sarDen / videoHeight;
			if (width > height * ratio) {
				width = Math.round(height * ratio);
			} else {
				height = Math.round(width / ratio);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		hasSurface = true;
		for (RenderCallback c : callbacks) {
			c.onSurfaceCreated(this, getWidth(), getHeight());
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		for (RenderCallback c : callbacks) {
			c.onSurfaceChanged(this, format, width, height);
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
		for (RenderCallback c : callbacks) {
			c.onSurfaceDestroyed(this);
		}
	}
}
