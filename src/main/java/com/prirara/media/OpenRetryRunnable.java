package com.prirara.media;

class OpenRetryRunnable implements Runnable {
    final MainHandler owner;

    OpenRetryRunnable(MainHandler owner) {
        this.owner = owner;
    }

    public void run() {
        // Reads currentChannel when it runs, not when it was queued.
        channel_main.access$4900(owner.owner, owner.owner.currentChannel);
    }
}
