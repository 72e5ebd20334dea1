/*
 * Builds a notice popup from a layout and shows it centered, filling its body text and wiring the
 * OK button to record the notice key.
 */
package com.prirara.media;

import android.view.Gravity;
import android.view.View;

import com.yunyue.tv.R;
import com.prirara.widget.button;
import com.prirara.widget.textview;

class NoticeRunnable implements Runnable {
    final channel_main owner;
    private final String body;
    private final String noticeKey;

    NoticeRunnable(channel_main owner, String body, String noticeKey) {
        this.owner = owner;
        this.body = body;
        this.noticeKey = noticeKey;
    }

    @Override
    public void run() {
        View gonggao = owner.inflater.inflate(R.layout.live_gonggao, null);
        // The popup is stored in owner.noticeWindow before it is filled, and shown through that
        // field at the end.
        owner.noticeWindow = channel_main.newPopup(owner, gonggao);
        ((textview) gonggao.findViewById(R.id.gonggao_body)).setText(body);
        button ok = (button) gonggao.findViewById(R.id.btn_gonggao_ok);
        ok.setOnClickListener(new NoticeOkListener(this, noticeKey));
        // Focus is enabled and requested in both normal and touch mode, so the OK button is
        // selected when the popup appears.
        ok.setFocusable(true);
        ok.setFocusableInTouchMode(true);
        ok.requestFocus();
        ok.requestFocusFromTouch();
        owner.noticeWindow.showAtLocation(owner.rootView, Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
