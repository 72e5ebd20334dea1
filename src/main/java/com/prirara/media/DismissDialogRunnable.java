/*
 * Dismisses the loading dialog if one is showing and clears the field, so running this again does
 * nothing.
 */
package com.prirara.media;

class DismissDialogRunnable implements Runnable {
    final channel_main owner;

    DismissDialogRunnable(channel_main owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.loadingDialog != null) {
            owner.loadingDialog.dismiss();
            owner.loadingDialog = null;
        }
    }
}
