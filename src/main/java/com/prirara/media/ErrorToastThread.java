/*
 * Shows a long toast with the crash log file's path from its own thread.
 */
package com.prirara.media;

import android.os.Looper;
import android.widget.Toast;

import java.io.File;

class ErrorToastThread extends Thread {
    final CrashHandler owner;
    private final File file;

    ErrorToastThread(CrashHandler owner, File file) {
        this.owner = owner;
        this.file = file;
    }

    public void run() {
        // Toast needs a Looper on the calling thread, and loop keeps that thread processing so the
        // toast is displayed.
        Looper.prepare();
        Toast.makeText(owner.context, "很抱歉“超级直播”出现异常即将退出."
                +"\r\n错误日志存储路径："+file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        Looper.loop();
    }
}
