/*
 * Single-method callback that reports whether an operation succeeded.
 */
package com.prirara.media;

interface ResultCallback {
    public void onResult(boolean ok);
}
