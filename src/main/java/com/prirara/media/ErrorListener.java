/*
 * Routes player errors: with decoder 2 and decoderMode 0 it replays the current stream; otherwise
 * it defers to the view's listener, and reports the error as handled when no listener is set.
 */
package com.prirara.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class ErrorListener implements IMediaPlayer.OnErrorListener {
    final channel_videoview owner;

    ErrorListener(channel_videoview owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(IMediaPlayer player, int what, int extra) {
        if (owner.decoder == 2 && owner.decoderMode == 0) {
            return owner.replayCurrent();
        }
        return owner.onErrorListener != null ? owner.onErrorListener.onError(player, what, extra) : true;
    }
}
