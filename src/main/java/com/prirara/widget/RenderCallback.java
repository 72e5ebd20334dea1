/*
 * Listener told when a render surface is created, changed in format or size, or destroyed.
 */
package com.prirara.widget;

public interface RenderCallback {
	void onSurfaceCreated(RenderSurface surface, int width, int height);

	void onSurfaceChanged(RenderSurface surface, int format, int width, int height);

	void onSurfaceDestroyed(RenderSurface surface);
}
