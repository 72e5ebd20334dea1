/*
 * Resolves a user-given URL into playable entries and plays it as the current channel. When no
 * attempt succeeds, it resets loadState to 0 and shows error 405.
 */
package com.prirara.media;

import android.text.TextUtils;

import com.prirara.widget.ExceptionReporter;

class LoadSourceRunnable implements Runnable {
    final channel_main owner;
    private final String url;
    private final MediaSource source;

    LoadSourceRunnable(channel_main owner, String url, MediaSource source) {
        this.owner = owner;
        this.url = url;
        this.source = source;
    }

    @Override
    public void run() {
        try {
            boolean isOK = false;
            // A URL without "://" skips all attempts and goes straight to the failure path.
            if (!TextUtils.isEmpty(url) && url.contains("://")) {
                owner.lastUrl = url;
                // Up to three attempts. An attempt succeeds only if setQxdUrl returns entries and
                // playSourceEntry accepts the source.
                for (int attempt = 0; attempt < 3; attempt++) {
                    source.vod = owner.helper.setQxdUrl(url);
                    if (source.vod != null && source.vod.length > 0) {
                        // Playback starts from the last entry: three entries give lastSource 2.
                        source.lastSource = source.vod.length - 1;
                        if (channel_main.playSourceEntry(owner, true, source)) {
                            owner.currentChannel = source;
                            isOK = true;
                            break;
                        }
                    }
                }
            }
            if (!isOK) {
                owner.loadState = 0;
                channel_main.showToast(owner,"错误码:405\r\n播放失败,请检查地址是否正常.");
            }
        } catch (Throwable e) {
            // A throw is only reported: loadState stays as it was and no toast appears.
            ExceptionReporter.postCatchedException(e);
        }
    }
}
