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
        boolean isLoading;
        int opera = 0;
        do {
            synchronized (this) {
                isLoading = owner.checkNetwork();
                if (!isLoading) {
                    opera++;
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        ExceptionReporter.postCatchedException(e);
                    }
                }
            }
        } while (!isLoading && opera < 3);
        // opera reaches 3 only when all three network checks failed.
        if (opera > 2) {
            owner.channel_error_Dialog(404);
        } else if (isLoading) {
            try {
                // openDB is retried every second with no attempt limit until it returns a
                // database.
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
                if (owner.loadConfig()) {
                    owner.channelCid = owner.helper.getInt("channel_cid");
                    opera = 0;
                    while (true) {
                        synchronized (this) {
                            isLoading = channel_main.loadChannelGroups(owner, 2);
                            if (isLoading) {
                                // Channel setup and playback start are posted to the owner's
                                // handler thread.
                                owner.handler.post(new PlayCheckRunnable(this));
                            } else {
                                opera++;
                                Thread.sleep(1500L);
                            }
                        }
                        if (isLoading || opera >= 3) {
                            break;
                        }
                    }
                    if (opera > 2) {
                        owner.channel_error_Dialog(403);
                    }
                }
            } catch (Throwable e) {
                owner.channel_error_Dialog(500);
            }
        }
    }
}
