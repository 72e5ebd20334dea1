/*
 * Task that calls startLoading on the owning channel_main when run.
 */
package com.prirara.media;

class OnStartRunnable implements Runnable {
    final channel_main owner;

    OnStartRunnable(channel_main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.startLoading();
    }
}
