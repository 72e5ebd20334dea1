/*
 * Advances multi-segment playback to the next segment when one ends, and passes completion on to
 * the view's own listener only after the last segment.
 */
package com.prirara.media;

import tv.danmaku.ijk.media.player.IMediaPlayer;

class CompletionListener implements IMediaPlayer.OnCompletionListener {
    final channel_videoview owner;

    CompletionListener(channel_videoview owner) {
        this.owner = owner;
    }

    @Override
    public void onCompletion(IMediaPlayer player) {
        int lastIndex = 0;
        if (owner.segments != null) {
            lastIndex = owner.segments.size() - 1;
        }
        // lastIndex above 0 needs two or more segments: with 3 segments at index 1 it moves to 2
        // and plays it, and at index 2 it notifies the listener instead.
        if (lastIndex > 0 && owner.segmentIndex < lastIndex) {
            owner.segmentIndex++;
            String segmentUrl = owner.segments.get(owner.segmentIndex).url;
            if (!owner.computeSegmentOffset() || segmentUrl == null) {
                return;
            }
            owner.playUrl(owner.decoder, segmentUrl);
        } else if (owner.onCompletionListener != null) {
            owner.onCompletionListener.onCompletion(player);
        }
    }
}
