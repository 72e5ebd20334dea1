/*
 * Offers an app update when LiveHelper.verCode is below 93. One md5 and url pair is used for the
 * dangbei channel and another for every other channel, and both go with the force flag to
 * main.update_download. From version 93 up the bundle stays empty, so nothing is called. It first
 * calls TVCore.isonInited and ignores the result.
 */
package com.bratanor.parser;

import android.os.Bundle;

import com.aa.playlist.LiveHelper;
import com.tvbus.engine.TVCore;

class UpdateCheckTask implements Runnable {
    private final boolean forceUpdate;
    UpdateCheckTask(boolean force) {
        forceUpdate = force;
    }

    @Override
    public void run() {
        TVCore.get().isonInited();
        Bundle update_info = new Bundle();
        if (LiveHelper.verCode < 93) {
            if ("dangbei".equals(LiveHelper.get().getChannel())) {
                update_info.putString("md5","36037489fed6a4e2648d3d8079e64250");
                update_info.putString("url","http://downloads.example/app/apk/cjzb_1.4.5_dangbei.apk");
            }else{
                update_info.putString("md5","1b1ae86abc10b0bddecb356029992ad5");
                update_info.putString("url","http://downloads.example/app/apk/cjzb_1.4.5_tv.apk");
            }
        }
        if (update_info.containsKey("md5") && update_info.containsKey("url")) {
            main.update_download(forceUpdate, update_info);
        }
    }
}
