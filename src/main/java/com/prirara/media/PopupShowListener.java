package com.prirara.media;

import com.prirara.widget.ScreenFit;

/**
 * 弹出窗口显示
 * 
 */
class PopupShowListener implements BooleanCallback {


    final channel_main payJoin;

    PopupShowListener(channel_main payJoin) {
        this.payJoin = payJoin;
    }

    @Override
    public void onTrue() {
        // The source picker is shown only when there is more than one source. The 35 offsets are
        // scaled to the screen.
        if(payJoin.sourcePopup != null && payJoin.videoList.size()>1) {
            payJoin.sourcePopup.showAtLocation(payJoin.rootView, 0, ScreenFit.getFitWidth(channel_main.ctx, 35), ScreenFit.getFitHeight(channel_main.ctx,35));
        }
    }
}
