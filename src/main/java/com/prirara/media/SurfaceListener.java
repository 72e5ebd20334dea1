/*
 * Ties playback to the render surface: surface creation and size changes store the holder and
 * start playback, while destruction clears the holder and releases the player.
 */
package com.prirara.media;

class SurfaceListener implements com.prirara.widget.RenderCallback {
    final channel_videoview owner;

    SurfaceListener(channel_videoview owner) {
        this.owner = owner;
    }

    @Override
    public void onSurfaceChanged(com.prirara.widget.RenderSurface holder, int format, int width, int height) {
        owner.renderer = holder;
        owner.beginPlayback();
    }

    @Override
    public void onSurfaceCreated(com.prirara.widget.RenderSurface holder, int width, int height) {
        owner.renderer = holder;
        owner.beginPlayback();
    }

    @Override
    public void onSurfaceDestroyed(com.prirara.widget.RenderSurface holder) {
        // The holder is cleared first, so releasePlayer runs with no surface stored.
        owner.renderer = null;
        owner.releasePlayer();
    }
}
