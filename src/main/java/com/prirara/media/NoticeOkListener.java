package com.prirara.media;

import android.view.View;

class NoticeOkListener implements View.OnClickListener {
    final NoticeRunnable owner;
    private final String noticeKey;

    NoticeOkListener(NoticeRunnable owner, String noticeKey) {
        this.owner = owner;
        this.noticeKey = noticeKey;
    }

    @Override
    public void onClick(View v) {
        // Records this notice's key under gonggao_ok, then closes the popup.
        owner.owner.helper.putString("gonggao_ok", noticeKey);
        owner.owner.closeNotice();
    }
}
