/*
 * Finishes crash handling: on success it waits five seconds, then kills the process and exits with
 * status 1; on failure it hands the error to the saved default handler, if there is one.
 */
package com.prirara.media;

import android.os.Process;

class CrashExitCallback implements ResultCallback {
    final CrashHandler owner;
    private final Thread thread;
    private final Throwable error;

    CrashExitCallback(CrashHandler owner, Thread thread, Throwable error) {
        this.owner = owner;
        this.thread = thread;
        this.error = error;
    }

    public void onResult(boolean ok) {
        if (ok) {
            try {
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
            }
            Process.killProcess(Process.myPid());
            System.exit(1);
        } else if (owner.defaultHandler != null) {
            owner.defaultHandler.uncaughtException(thread, error);
        }
    }
}
