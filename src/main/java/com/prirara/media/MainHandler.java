/*
 * Handles numbered messages for channel_main on the given looper: committing typed channel digits,
 * opening a URL, switching source or decoder, and moving to the next source after an error.
 */
package com.prirara.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

class MainHandler extends Handler {
    final channel_main owner;

    MainHandler(channel_main owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 8:
                // Typed digits such as "12" switch to channel 12; the buffer and the input flag
                // are reset even when the buffer is empty.
                if (!TextUtils.isEmpty(owner.numberInput.toString())) {
                    owner.switchChannel(1, Integer.parseInt(owner.numberInput.toString()));
                }
                owner.numberInput.setLength(0);
                owner.isInputting = false;
                break;
            // Message 17 opens obj as a URL on the executor. openTime is stamped before the task
            // is queued, so the worker reads the new value. In playMode 0 the info bar is shown and the
            // channel's EPG task is queued first.
            case 17:
                if (owner.playMode == 0) {
                    channel_main.showInfoBar(owner, owner.currentChannel);
                    owner.executor.execute(new EpgInfoRunnable(this));
                }
                if (owner.videoView != null) {
                    owner.videoView.openTimeOutBuffer();
                }
                String url = (String) msg.obj;
                owner.openTime = System.currentTimeMillis();
                owner.executor.execute(new OpenUrlRunnable(this, url));
                break;
            case 18:
                // obj holds the source index as a string, so "2" becomes switchSourceOrDecoder
                // with mode 1 and index 2.
                String index = (String) msg.obj;
                if (!TextUtils.isEmpty(index)) {
                    channel_main.switchSourceOrDecoder(owner, 1, Integer.valueOf(index));
                }
                break;
            case 19:
                // obj is an Integer decoder choice; negative values are ignored.
                int dec = (Integer) msg.obj;
                if (dec > -1) {
                    channel_main.switchSourceOrDecoder(owner, 2, dec);
                }
                break;
            case 22:
                // -1 means no error source has been tried yet, so the sequence starts at 0 before
                // advancing.
                if (owner.errorSourceIndex == -1) {
                    owner.errorSourceIndex = 0;
                }
                owner.error_nextSource();
                break;
        }
    }
}
