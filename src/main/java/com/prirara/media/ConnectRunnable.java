/*
 * Runs the blocking startup sequence for channel_main: network check, database open, config load
 * and channel group load, then a posted play check. A failed network stage shows error 404, a
 * failed group-load stage shows 403, and any throw shows 500.
 */
package com.prirara.media;

import com.prirara.widget.ExceptionReporter;

class ConnectRunnable implements Runnable {
    final channel_main owner;

    ConnectRunnable(channel_main owner) {
        this.owner = owner;
    }

    /**
     * Network is checked three times, 3 s apart, before error 404. Then the database is awaited,
     * config loaded, and loadChannelGroups tried up to three times, 1.5 s apart, before error 403. Any
     * throw shows error 500.
     */
    @Override
    public void run() {
        boolean ok;
        // One counter serves both retry loops; it is reset to 0 before the group-load loop.
        int failures = 0;
        do {
            synchronized (this) {
                ok = owner.checkNetwork();
                if (!ok) {
                    failures++;
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        ExceptionReporter.postCatchedException(e);
                    }
                }
            }
        } while (!ok && failures < 3);
        // failures reaches 3 only when all three network checks failed.
        if (failures > 2) {
            owner.channel_error_Dialog(404);
        } else if (ok) {
            try {
                // Retries every second, with no limit, until openDB returns a database.
                while (true) {
                    synchronized (this) {
                        owner.database = owner.helper.openDB();
                        try {
                            Thread.sleep(1000L);
                        } catch (InterruptedException e) {
                            ExceptionReporter.postCatchedException(e);
                        }
                    }
                    if (owner.database != null) {
                        break;
                    }
                }
                // When loadConfig returns false, nothing further happens and no dialog is shown.
                if (owner.loadConfig()) {
                    owner.channelCid = owner.helper.getInt("channel_cid");
                    failures = 0;
                    while (true) {
                        synchronized (this) {
                            ok = channel_main.loadChannelGroups(owner, 2);
                            if (ok) {
                                // The play check is posted to the handler rather than run here, so
                                // initChannels and startPlayback run on the handler's thread.
                                owner.handler.post(new PlayCheckRunnable(this));
                            } else {
                                failures++;
                                // An interrupt during this sleep is not caught locally, so it
                                // reaches the outer catch.
                                Thread.sleep(1500L);
                            }
                        }
                        if (ok || failures >= 3) {
                            break;
                        }
                    }
                    if (failures > 2) {
                        owner.channel_error_Dialog(403);
                    }
                }
            } catch (Throwable e) {
                owner.channel_error_Dialog(500);
            }
        }
    }
}
