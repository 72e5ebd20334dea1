/*
 * Downloads url to file through the helper and, only when that succeeds and the file exists, posts
 * the update prompt to the handler.
 */
package com.prirara.media;

import java.io.File;

class DownloadRunnable implements Runnable {
    final channel_main owner;
    private final String url;
    private final File file;

    DownloadRunnable(channel_main owner, String url, File file) {
        this.owner = owner;
        this.url = url;
        this.file = file;
    }

    @Override
    public void run() {
        if (owner.helper.httpFile(url, file) && file.isFile())
            owner.handler.post(new PostDownloadRunnable(this, file));
    }
}
