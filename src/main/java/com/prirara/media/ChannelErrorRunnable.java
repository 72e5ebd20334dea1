/*
 * Handles a failed channel-data load by deleting the temporary data file, if it exists as a
 * regular file, and showing a toast with the error code.
 */
package com.prirara.media;

import java.io.File;

class ChannelErrorRunnable implements Runnable {
    final channel_main owner;
    private final int errorCode;

    ChannelErrorRunnable(channel_main owner, int errorCode) {
        this.owner = owner;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        File dataFile = owner.helper.tmpDataPath();
        if (dataFile.isFile())
            dataFile.delete();
        channel_main.showToast(owner,"错误码："+ errorCode +"\r加载频道数据失败");
    }
}
