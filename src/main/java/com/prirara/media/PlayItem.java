package com.prirara.media;

class PlayItem {
    final channel_videoview owner;
    int index = 0;
    String url = "";

    PlayItem(channel_videoview owner, int index, String url) {
        this.owner = owner;
        this.index = index;
        // A null url throws here; surrounding whitespace is removed.
        this.url = url.trim();
    }
}
