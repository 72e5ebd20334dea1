/*
 * Posted after a finished download; shows the update prompt for the file's absolute path, passing
 * -1 for both numeric arguments.
 */
package com.prirara.media;

import java.io.File;

class PostDownloadRunnable implements Runnable {
    final DownloadRunnable owner;
    private final File file;

    PostDownloadRunnable(DownloadRunnable owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    @Override
    public void run() {
        channel_main.showDownloadedUpdate(owner.owner, file.getAbsolutePath(), -1, -1);
    }
}
