package com.prirara.media;

import android.view.View;

class NoticeOkListener implements View.OnClickListener {
    final NoticeRunnable owner;
    private final String url;

    NoticeOkListener(NoticeRunnable owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        // Records this notice's url under gonggao_ok, then closes the popup.
        owner.owner.helper.putString("gonggao_ok", url);
        owner.owner.closeNotice();
    }
}
