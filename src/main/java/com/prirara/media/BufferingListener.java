/*
 * Stores the player's latest buffering percentage on the owning video view whenever the player
 * reports buffering progress.
 */
package com.prirara.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class BufferingListener implements IMediaPlayer.OnBufferingUpdateListener {
    final channel_videoview owner;

    BufferingListener(channel_videoview owner) {
        this.owner = owner;
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer player, int percent) {
        owner.bufferPercentage = percent;
    }
}
