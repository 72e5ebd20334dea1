/*
 * Fills a URL template with device identifiers and sends one GET with a fixed User-Agent. __MAC1__
 * gets LiveHelper.md5 of the MAC as it is, and __MAC__ gets md5 of the MAC with its colons
 * removed. __ANDROIDID1__ gets the raw Android id, and __ANDROIDID__ gets its md5. __IP__ and
 * __TIME__ get the user IP and the current milliseconds.
 */
package com.bratanor.parser;

import com.aa.playlist.LiveHelper;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

class HeaderReportTask implements Runnable {

    private final String urlTemplate;
    HeaderReportTask(String url) {
        urlTemplate = url;
    }

    @Override
    public void run() {
        // 上报数据
        String mac = LiveHelper.get().macAddress();
        String androidId = LiveHelper.get().androidId();
        String url = urlTemplate.replace("__MAC1__", LiveHelper.get().md5(mac)).replace("__MAC__", LiveHelper.get().md5(mac.replace(":", ""))).replace("__ANDROIDID1__", androidId).replace("__ANDROIDID__", LiveHelper.get().md5(androidId)).replace("__IP__", LiveHelper.userIP).replace("__TIME__", LiveHelper.get().currentTimeMillis() + "");
        LiveHelper.get().httpGet(url, new Header[]{new BasicHeader("User-Agent", "lgsg/1.0")});
    }
}
