/*
 * Task that calls initChannels on the owner and ignores its boolean result.
 */
package com.prirara.media;

class PrepareRunnable implements Runnable {
    final channel_main owner;

    PrepareRunnable(channel_main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.initChannels();
    }
}
