/*
 * Blocks until the helper returns a non-empty config body, retrying every 3.5 s with a toast each
 * time and no retry limit, then calls onNetworkReady.
 */
package com.prirara.media;

import android.text.TextUtils;
import android.util.Log;

import com.prirara.widget.ExceptionReporter;

class WaitNetworkRunnable implements Runnable {
    final channel_main owner;

    WaitNetworkRunnable(channel_main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        boolean configLoaded = false;
        Log.d("runrunrunrun", "runrunrunrun");
        do {
            synchronized (this) {
                // Each pass fetches the config body again; success ends the loop without the toast
                // or the sleep.
                if (!TextUtils.isEmpty(owner.helper.getConfigBody())) {
                    configLoaded = true;
                }
                if (!configLoaded) {
                    channel_main.showToast(owner,"网络不通正在等待网络连接");
                    try {
                        Thread.sleep(3500L);
                    } catch (Throwable th) {
                        ExceptionReporter.postCatchedException(th);
                    }
                }
            }
        } while (!configLoaded);
        owner.onNetworkReady();
    }
}
