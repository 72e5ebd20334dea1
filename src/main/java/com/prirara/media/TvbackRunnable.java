/*
 * Fetches a playback URL for the current channel's back URL and vid over a time range, and queues
 * it as an open message.
 */
package com.prirara.media;

import android.text.TextUtils;

class TvbackRunnable implements Runnable {
    final channel_main owner;
    private final long startTime;
    private final long endTime;

    TvbackRunnable(channel_main owner, long startTime, long endTime) {
        this.owner = owner;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        String backUrl = owner.helper.getTvbackUrl(owner.currentChannel.backurl, owner.currentChannel.vid + "", startTime, endTime);
        if (!TextUtils.isEmpty(backUrl)) {
            // Pending open messages are removed first, so only this URL opens, after 500 ms.
            owner.handler.removeMessages(17);
            owner.handler.sendMessageDelayed(owner.handler.obtainMessage(17, backUrl), 500);
        }
    }
}
