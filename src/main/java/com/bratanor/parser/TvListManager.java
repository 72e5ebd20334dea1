/*
 * Builds the custom channel list. toList reads a text source (an external cjzb/tv.txt if present,
 * else a private tvlist.txt) and picks the charset from the first two bytes. parseLine turns each
 * line into group and channel JSON objects using shared counters. The combined JSON is cached as
 * tvlist.json and served from that cache until del removes both files. iptvList fetches a remote
 * list once per instance and otherwise returns the copy stored in preferences, and myList returns
 * the cleaned source text. Every path depends on the static dataPath set by the constructor, so
 * get() must run first.
 */
package com.bratanor.parser;

import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;

import com.aa.playlist.LiveHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;

public class TvListManager {
    /**
     * Absolute path of the private tvlive folder. It stays null if the constructor fails, and the
     * derived paths then start with "null".
     */
    private static String dataPath;
    private static TvListManager instance = null;
    /**
     * Running channel count, used as the id and num of each channel; toList resets it before
     * parsing.
     */
    private int channelCount = 0;
    /**
     * Running group count, used as group ids and as the itemid of later channels; toList resets it
     * too.
     */
    private int groupCount = 0;
    private String quote = "\"";
    /**
     * 0 until the first iptvList call, then 1 for the life of the instance.
     */
    private int fetching = 0;

    /**
     * Creates the tvlive folder under the app data directory if needed. Errors are swallowed and
     * dataPath is then left unset.
     */
    private TvListManager() {
        try {
            File dir = new File(LiveHelper.ctx.getApplicationInfo().dataDir, "tvlive");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            dataPath = dir.getAbsolutePath();
        } catch (Throwable th) {
        }
    }

    /**
     * Returns the remote list base, built from char codes by LiveHelper.chr; iptvList appends the
     * encoded catalog name to it.
     */
    private String buildIptvBase() {
        String base = LiveHelper.get().chr(104, 116, 116, 112, 115, 58, 47, 47, 49, 49, 57, 46, 50, 57, 46, 55, 52, 46, 57, 50, 47, 105, 112, 116, 118, 95, 97, 117, 116, 104, 63, 97, 114, 101, 97, 61);
        return base;
    }

    // 根据文件开头两个字节选择编码
    private String charsetForBom(int bom) {
        // bom is the first two bytes read big-endian. 61371 is 0xEFBB, the start of a UTF-8 BOM,
        // 65279 is 0xFEFF and 65534 is 0xFFFE. Any other value, including files with no BOM, falls
        // to GBK.
        switch (bom) {
            case 61371:
                return "UTF-8";
            case 65279:
                return "UTF-16BE";
            case 65534:
                return "Unicode";
            default:
                return "GBK";
        }
    }

    /**
     * A line without "://" starts a new group named by its trimmed text. A line with "://" and a
     * comma becomes a channel in the current group. A "://" line without a comma is dropped.
     */
    private void parseLine(StringBuffer typeBuffer, StringBuffer LiveBuffer, String line) {
        if (line.contains("://")) {
            if (line.contains(",")) {
                // A channel that comes before any group line gets a default group with id 1, so
                // its itemid still matches a type entry. Later group lines then count from 2 and
                // add a leading comma.
                if (groupCount == 0) {
                    groupCount += 1;
                    typeBuffer.append("{").append(quote).append("id").append(quote).append(":").append(quote).append(groupCount).append(quote).append(",").append(quote).append("name").append(quote).append(":").append(quote).append("默认分类").append(quote).append("}");
                }
                String[] parts = line.split(",", 2);
                if (parts.length == 2) {
                    channelCount += 1;
                    String name;
                    String url;
                    if (parts[0].contains("://")) {//有的url,name   或者name,url
                        name = parts[1].trim();
                        url = parts[0].trim();
                    } else {
                        name = parts[0].trim();
                        url = parts[1].trim();
                    }
                    // The comma goes before every channel except the first, decided by the count
                    // just incremented.
                    if (channelCount > 1) {
                        LiveBuffer.append(",");
                    }
                    // Values are appended without JSON escaping; callers have already removed
                    // double quotes.
                    LiveBuffer.append("{").append(quote).append("id").append(quote).append(":").append(quote).append(channelCount).append(quote).append(",");
                    LiveBuffer.append(quote).append("num").append(quote).append(":").append(quote).append(channelCount).append(quote).append(",");
                    LiveBuffer.append(quote).append("name").append(quote).append(":").append(quote).append(name).append(quote).append(",");
                    LiveBuffer.append(quote).append("itemid").append(quote).append(":").append(quote).append(groupCount).append(quote).append(",");
                    LiveBuffer.append(quote).append("pinyin").append(quote).append(":").append(quote).append(quote).append(",");
                    LiveBuffer.append(quote).append("huibo").append(quote).append(":").append(quote).append(quote).append(",");
                    LiveBuffer.append(quote).append("epgid").append(quote).append(":").append(quote).append(quote).append(",");
                    LiveBuffer.append(quote).append("quality").append(quote).append(":").append(quote).append("HD").append(quote).append(",");
                    LiveBuffer.append(quote).append("urllist").append(quote).append(":").append(quote).append(url).append(quote).append("}");
                }
            }
        } else {
            groupCount += 1;
            if (groupCount > 1) {
                typeBuffer.append(",");
            }
            typeBuffer.append("{").append(quote).append("id").append(quote).append(":").append(quote).append(groupCount).append(quote).append(",").append(quote).append("name").append(quote).append(":").append(quote).append(line.trim()).append(quote).append("}");
        }
    }

    /**
     * Creates the single instance on first call; the check is not synchronized.
     */
    public static TvListManager get() {
        if (instance == null) {
            instance = new TvListManager();
        }
        return instance;
    }

    public String Path() {
        return dataPath;
    }

    /**
     * path_txt may resolve to the external cjzb/tv.txt, and that file is then deleted as well.
     * After the toast and the tvlist broadcast it returns true in every case.
     */
    public boolean del() {
        File f = new File(path_txt());
        if (f.exists()) {
            f.delete();
        }
        f = new File(path_json());
        if (f.exists()) {
            f.delete();
        }
        LiveHelper.open_Toast("自定义列表已清空");
        LiveHelper.ctx.sendBroadcast(new Intent("com.bratanor.zhibo.ACTION.PUSH.TVLIST").putExtra("update", "tvlist"));
        return true;
    }

    public String iptvList(String ctlg) {
        String iptv_body = "";
        // Only the first call on this instance can reach the network, because fetching is set to 1
        // and never reset. Every later call returns the stored iptv_body.
        if (fetching == 0) {
            fetching = 1;
            if (!TextUtils.isEmpty(ctlg)) {
                try {
                    //中文编码utf8
                    String encode = URLEncoder.encode(ctlg, "UTF-8");

                    String iptvUrl = new StringBuilder(String.valueOf(buildIptvBase())).append(encode).toString();


                    // A body counts as a list only if it contains "://". That body is stored and
                    // returned, and anything else makes this call return an empty string.
                    // Exceptions fall through to the stored value instead.
                    iptv_body = LiveHelper.get().GetBody(iptvUrl);//远程获取直播列表
                    if (!TextUtils.isEmpty(iptv_body)) {
                        if (iptv_body.contains("://")) {
                            LiveHelper.putString("iptv_body", iptv_body);
                            return iptv_body;
                        }
                    }
                    return "";
                } catch (Throwable th) {
                }
            }
        }
        iptv_body = LiveHelper.getString("iptv_body");
        return iptv_body;
    }

    /**
     * Returns the source text with empty lines skipped, double quotes and U+FEFF removed, and
     * every kept line ended by CRLF. A missing or unreadable file gives an empty or partial
     * string.
     */
    public String myList(String cid) {
        StringBuffer sbuffer = new StringBuffer();
        File file = new File(path_txt());
        if (file.isFile()) {
            BufferedReader br = null;
            try {
                BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
                // mark and reset let the two probe bytes be decoded again by the reader. For an
                // empty file both reads return -1, so bytes is -257 and GBK is chosen.
                is.mark(2);
                int bytes = (is.read() << 8) + is.read();
                is.reset();
                String charset = charsetForBom(bytes);
                br = new BufferedReader(new InputStreamReader(is, charset));
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (!TextUtils.isEmpty(line)) {
                        // Removing U+FEFF drops the decoded BOM character from the first line.
                        sbuffer.append(line.replace("\"", "").replace("\uFEFF", "")).append("\r\n");
                    }
                }
            } catch (Throwable th) {
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sbuffer.toString();
    }

    public String path_json() {
        return new StringBuilder(String.valueOf(dataPath)).append("/tvlist.json").toString();
    }

    /**
     * Prefers cjzb/tv.txt on external storage when it is an existing file, and otherwise uses the
     * private tvlist.txt.
     */
    public String path_txt() {
        String external_root = Environment.getExternalStorageDirectory().getPath();
        if (!TextUtils.isEmpty(external_root)) {
            File tvf = new File(new StringBuilder(String.valueOf(external_root)).append("/cjzb").toString(), "tv.txt");
            if (tvf.isFile()) {
                return tvf.getAbsolutePath();
            }
        }
        return new StringBuilder(String.valueOf(dataPath)).append("/tvlist.txt").toString();
    }

    /**
     * Returns the cached JSON if present. Otherwise it builds
     * {"tvnum":n,"uptime":0,"type":[...],"live":[...]}, writes it to the cache and returns it. The
     * result is null when there is no source file or the write fails. The counters are reset first
     * because parseLine numbers everything from them.
     */
    public String toList() {
        String json = null;
        channelCount = 0;
        groupCount = 0;
        File list_cache = new File(path_json());
        if (list_cache.isFile()) {
            return LiveHelper.get().getFile(list_cache);
        }
        StringBuffer sbuffer = new StringBuffer();
        StringBuffer liveBuffer = new StringBuffer();
        StringBuffer typeBuffer = new StringBuffer();
        File file = new File(path_txt());
        if (file.isFile()) {
            BufferedReader br = null;
            try {
                BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
                is.mark(2);
                int bytes = (is.read() << 8) + is.read();
                is.reset();
                String charset = charsetForBom(bytes);
                br = new BufferedReader(new InputStreamReader(is, charset));
                String line;
                while (true) {
                    line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    if (!TextUtils.isEmpty(line)) {
                        if (line.trim().length() > 0) {
                            parseLine(typeBuffer, liveBuffer, line.replace("\"", "").replace("\uFEFF", ""));
                            // The check runs after each parsed line, so parsing stops once the
                            // 1000th channel is added; later group lines are dropped too.
                            if (channelCount > 999) {
                                break;
                            }

                        }
                    }
                }
            } catch (Throwable th) {
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // This also runs after an exception mid-read, so JSON built from the lines parsed so
            // far is written to the cache.
            sbuffer.append("{").append(quote).append("tvnum").append(quote).append(":").append(channelCount).append(",").append(quote).append("uptime").append(quote).append(":0,");
            sbuffer.append(quote).append("type").append(quote).append(":[").append(typeBuffer).append("],").append(quote).append("live").append(quote).append(":[" + liveBuffer + "]}");
            if (LiveHelper.get().setFile(list_cache, sbuffer.toString())) {
                json = sbuffer.toString();
            }
        }
        return json;
    }
}
