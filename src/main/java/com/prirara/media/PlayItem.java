/*
 * One segment with its duration and URL; the URL is trimmed, so it must be non-null.
 */
package com.prirara.media;

class PlayItem {
    final channel_videoview owner;
    int duration = 0;
    String url = "";

    PlayItem(channel_videoview owner, int duration, String url) {
        this.owner = owner;
        this.duration = duration;
        this.url = url.trim();
    }
}
