/*
 * On click, installs the APK whose path is in the extras under "path", and exits the app only if
 * installApk reports success.
 */
package com.prirara.media;

import android.os.Bundle;
import android.view.View;

class InstallClickListener implements View.OnClickListener {
    final channel_main owner;
    private final Bundle extras;

    InstallClickListener(channel_main owner, Bundle extras) {
        this.owner = owner;
        this.extras = extras;
    }

    @Override
    public void onClick(View v) {
        if (owner.helper.installApk(owner, extras.getString("path")))
            owner.exitApp();
    }
}
