package com.prirara.media;

import android.text.TextUtils;

class OpenUrlRunnable implements Runnable {
    final MainHandler owner;
    private final String url;

    OpenUrlRunnable(MainHandler owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    public void run() {
        if (owner.owner.playMode == 1) {
            owner.owner.OPENURL(owner.owner.openTime, owner.owner.currentPlayUrl());
        } else if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("m3u8://")) {
                owner.owner.OPENURL(owner.owner.openTime, url);
            } else if (owner.owner.currentChannel != null) {
                owner.owner.OPENURL(owner.owner.openTime, LiveSourceHelper.getPlayURL(url, String.valueOf(owner.owner.currentChannel.vid), owner.owner.currentChannel.name));
            }
        }
    }
}
