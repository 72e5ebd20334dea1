/*
 * Starts playback only when initChannels reports success; ConnectRunnable posts this after the
 * channel groups load.
 */
package com.prirara.media;

class PlayCheckRunnable implements Runnable {
    final ConnectRunnable owner;

    PlayCheckRunnable(ConnectRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.owner.initChannels()) {
            owner.owner.startPlayback();
        }
    }
}
