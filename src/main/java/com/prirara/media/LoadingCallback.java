package com.prirara.media;

interface LoadingCallback {
    /**
     * Called once a step finishes; ok tells whether it succeeded.
     */
    public void loading(boolean ok);
}
