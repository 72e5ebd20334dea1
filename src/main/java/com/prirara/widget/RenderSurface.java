/*
 * Lets a surface attach itself as the display of an IMediaPlayer.
 */
package com.prirara.widget;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface RenderSurface {
	void bindToMediaPlayer(IMediaPlayer mp);
}
