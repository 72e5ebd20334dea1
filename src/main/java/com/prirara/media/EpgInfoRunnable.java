/*
 * Loads EPG data for whichever channel is current when the task runs, not when it was queued.
 */
package com.prirara.media;

class EpgInfoRunnable implements Runnable {
    final MainHandler owner;

    EpgInfoRunnable(MainHandler owner) {
        this.owner = owner;
    }

    public void run() {
        channel_main.loadChannelEpg(owner.owner, owner.owner.currentChannel);
    }
}
