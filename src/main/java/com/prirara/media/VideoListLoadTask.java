/*
 * Fetches the multi-source list for one channel and parses it into the owner's shared collections.
 * The reply is split into CRLF lines. The first line becomes sourceTitle. Each later line holding
 * exactly one comma-separated name and URL goes into videoList under a running index and adds a
 * display row to sourceItems. The callback fires only when the reply is non-empty and contains
 * "://".
 */
package com.prirara.media;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

//异步访问多源

class VideoListLoadTask implements Runnable {
    final channel_main owner;
    private final String channelId;
    private final BooleanCallback callback;

    VideoListLoadTask(channel_main owner, String channelId, BooleanCallback callback) {
        this.owner = owner;
        this.channelId = channelId;
        this.callback = callback;
    }

    @Override
    public void run() {
        String url = this.owner.api.getVideoList(this.owner.sourceKey, this.channelId);// 获取多源列表
        if (!TextUtils.isEmpty(url) && url.contains("://")) {
            String[] arrurl = url.split("\r\n"); // 数组
            int count = 0;
            boolean first = false;
            for (int i = 0; i < arrurl.length; i++) {
                if (arrurl[i] != null) {
                    if (!first) {
                        this.owner.sourceTitle = arrurl[i].trim(); // 首行
                        first = true;
                        continue;
                    }
                    String[] tempArr = arrurl[i].split("\\,");
                    // Lines that do not split into exactly two fields are skipped and do not
                    // advance count.
                    if (tempArr != null && tempArr.length == 2) {
                        StringBuffer tempStr = new StringBuffer();
                        owner.videoList.put(count, new String[]{tempArr[0], tempArr[1]});// 名称 url
                        Map<String, String> item = new HashMap<String, String>();
                        count++;
                        // Pads the 1-based index to three digits, so 7 becomes 007 and 42 becomes
                        // 042; 100 and above are left as they are.
                        if (count < 10)
                            tempStr.append("00");
                        else if (count < 100)
                            tempStr.append("0");
                        tempStr.append(count);
                        item.put("idx", tempStr.toString()); // 索引
                        item.put("name", tempArr[0]); // 名称
                        this.owner.sourceItems.add(item); // 多源显示
                    }
                }

            }
            callback.onTrue(); // 通知加载完成
        }

    }
}
