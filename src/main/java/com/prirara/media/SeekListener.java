/*
 * Forwards seek-complete events from the player to the video view's own listener, and does nothing
 * when none is set.
 */
package com.prirara.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class SeekListener implements IMediaPlayer.OnSeekCompleteListener {
    final channel_videoview owner;

    SeekListener(channel_videoview owner) {
        this.owner = owner;
    }

    @Override
    public void onSeekComplete(IMediaPlayer player) {
        if (owner.onSeekCompleteListener != null) {
            owner.onSeekCompleteListener.onSeekComplete(player);
        }
    }
}
