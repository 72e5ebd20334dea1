/*
 * Callback that shows the source popup at offsets that ScreenFit scales from 35. It does this only
 * when the popup exists and videoList holds more than one entry.
 */
package com.prirara.media;

import android.view.Gravity;

import com.prirara.widget.ScreenFit;

/**
 * 弹出窗口显示
 * 
 */
class PopupShowListener implements BooleanCallback {


    final channel_main owner;

    PopupShowListener(channel_main owner) {
        this.owner = owner;
    }

    @Override
    public void onTrue() {
        if(owner.sourcePopup != null && owner.videoList.size()>1) {
            owner.sourcePopup.showAtLocation(owner.rootView, Gravity.NO_GRAVITY, ScreenFit.getFitWidth(channel_main.ctx, 35), ScreenFit.getFitHeight(channel_main.ctx,35));
        }
    }
}
