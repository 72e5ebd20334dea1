/*
 * Task that passes its URL to channel_main.openVideoPath for the owner when run.
 */
package com.prirara.media;

class PlayUrlRunnable implements Runnable {
    final channel_main owner;
    private final String url;

    PlayUrlRunnable(channel_main owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void run() {
        channel_main.openVideoPath(owner, url);
    }
}
