/*
 * Serializable description of one channel source with parallel URL arrays; each getter returns an
 * entry, or null when the array is null, empty or too short for the index.
 */
package com.prirara.media;

import java.io.Serializable;

public class MediaSource implements Serializable {
    public int cid = 0;
    public int idx = 0;
    public String name;
    public int vid = -1;
    public int qxd = -1;
    public String[] vod;
    public String epgid;
    public String[] url;
    public String[] tsurl;
    public int isurl = 0;
    public String area;
    public int isload = 0;
    public int isVideo = 0;
    public int isPush = 0;
    public String backurl = "";
    public boolean isSy = false;
    public boolean isBack = false;
    public int sySource = 0;
    public int lastSource = 0;

    /**
     * Joins entries with "#", so {"a","b"} gives "a#b"; the final deleteCharAt drops the trailing
     * separator, so at least one entry is expected.
     */
    public String getSourceText(String[] urlStr) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < urlStr.length; i++) {
            sb.append(urlStr[i]).append("#");
        }
        sb.deleteCharAt(sb.length() - 1);
        return sb.toString();
    }

    public String getSourceUrl(int idx) {
        String ret = null;
        if (url != null && url.length > 0 && idx < url.length) {
            ret = url[idx];
            if (isurl == 1 && vid > 0 && isVideo == 0 && isload == 0 && idx == 0) {
                ret = "gslb://?vid=" + vid + "&ft=2&url="
                        + ret.replace("&", "%26").split("\\$")[0] + "$自动";
            }
        }
        return ret;
    }

    public String getTsUrl(int idx) {
        String ret = null;
        if (tsurl != null && tsurl.length > 0 && idx < tsurl.length) {
            ret = tsurl[idx];
        }
        return ret;
    }

    public String getVodUrl(int idx) {
        String ret = null;
        if (vod != null && vod.length > 0 && idx < vod.length) {
            ret = vod[idx];
        }
        return ret;
    }
}
