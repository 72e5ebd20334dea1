/*
 * Task that calls reload on the owning channel_main when run.
 */
package com.prirara.media;

class ReloadRunnable implements Runnable {
    final channel_main owner;

    ReloadRunnable(channel_main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.reload();
    }
}
