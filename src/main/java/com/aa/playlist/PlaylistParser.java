/*
 * Turns a page or link for a video into a JSON playlist string. playlist(url) picks a parser by
 * scheme and host substrings. The parser fetches pages or JSON APIs through the LiveHelper
 * singleton, appends one buildItem object per episode and notes which one matches the request.
 * buildResult then calls buildTitle and wraps the items with a title, description, label and
 * counts. The title field and the static HTML are cleared by playlist, may be set by a parser and
 * are used by buildTitle. Most parsers catch every failure and return what they gathered, and
 * buildResult adds one item for the URL when there are none.
 */
package com.aa.playlist;

import android.text.TextUtils;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.message.BasicHeader;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * get() hands out one shared instance. Because title lives on that instance and HTML on the class,
 * each playlist call first clears both, and its result depends on what that same call leaves in
 * them.
 */
public class PlaylistParser {
  /**
   * Created on the first get() call and reused afterwards.
   */
  private static PlaylistParser instance = null;
  /**
   * Holds the last page text that buildTitle scraped, or "" after playlist resets it. It is public
   * and static, so it can be read without the instance.
   */
  public static String HTML = "";
  /**
   * Cleared by playlist and assigned by parseBilibili, parseQq and buildTitle. While it is empty,
   * buildTitle may take a title from R or from the page, and buildResult names its fallback item
   * after gFileName's result.
   */
  private String title = "";

  /**
   * Builds the response object. The "videoType" key gets the computed videoShow flag, while the
   * isIdx argument goes to "is_idx". childs is a run of buildItem objects with no separators.
   * An empty childs becomes one item for sourceUrl itself. currPage and totalPages are always 1.
   */
  private String buildResult(int isIdx, String cHTML, String type, String sourceName, String pid, int totalSize, String childs, String sourceUrl, int index)
  {
    // buildTitle has to run before the fallback below, because it may fill the title field that
    // the fallback item then uses.
    String cTitle = buildTitle(cHTML, sourceName, sourceUrl);

    if (TextUtils.isEmpty(childs)) {
      // Keeps the part before the first dot: if gFileName gives "clip.mp4" the item is titled
      // "clip", and a name without a dot is used whole.
      String dTitle = TextUtils.isEmpty(title) ? LiveHelper.get().gFileName(sourceUrl).split("\\.")[0] : title;
      childs = buildItem(dTitle, 1, "", sourceUrl);
    }
    // Parsers pass 0 when the requested video was not found among the items, so the response then
    // points at the first position.
    if (index < 1) index = 1;

    // videoShow becomes the videoType key. It starts at 1 and drops to 0 for the five listed
    // schemes, the baiduwangpan scheme, and any URL that contains the cloud.letv.com host.
    int videoShow = 1;
    if (sourceUrl.startsWith("qqxz://") || sourceUrl.startsWith("magnet:") || sourceUrl.startsWith("leyun://") || sourceUrl.startsWith("xunlei://") || sourceUrl.startsWith("video://")) {
      videoShow = 0;
    } else if (sourceUrl.startsWith("baiduwangpan://")) {
      videoShow = 0;
    } else if (sourceUrl.contains("cloud.letv.com")) {
      videoShow = 0;
    }

    // cTitle starts with a comma and is placed right after "code", so it must stay a ",key:value"
    // fragment. With videoShow 1, isIdx 0, pid "ab", index 2 and 3 items, the output reads
    // {"videoType":1,"data":[...],"code":40070001,"title":...,"desc":...,"is_idx":0,"pid":"ab","index":2,"info":{"currPage":1,"totalResults":3,"totalPages":1}}.
    String result = String.format("{\"videoType\":%d,\"data\":[%s],\"code\":%d%s,\"is_idx\":%d,\"pid\":\"%s\",\"index\":%d,\"info\":{\"currPage\":%d,\"totalResults\":%d,\"totalPages\":%d}}", videoShow, childs, 40070001, cTitle, isIdx, pid, index, 1, totalSize, 1);
    // childs is a plain run of objects, so each adjacent "}{" pair becomes "},{" and the data
    // array gets its commas; for example, {a}{b} turns into {a},{b}.
    return result.replace("}{", "},{");
  }

  /**
   * Maps a URL to a display label for the response. The checks run top to bottom and the first
   * match wins, so their order matters. A direct video file is recognised before any scheme, and a
   * URL containing "fenxiang.qq.com/" gets its own label before the broader ".qq.com/" check is
   * reached. A URL that matches nothing keeps the default label.
   */
  private String getSourceName(String url)
  {
    // Default label, returned when no scheme or host check below matches.
    String result = "未知视频类网";

    if (LiveHelper.get().isVideo(url)) {
      result = "视频文件";
    } else if (url.startsWith("video://")) {
      result = "抢鲜看";
    } else if (url.startsWith("leyun://")) {
      result = "乐视云盘";
    } else if (url.startsWith("yyets://")) {
      result = "人人影视";
    } else if ((url.startsWith("baofeng://")) || (url.contains(".baofeng."))) {
      result = "暴风影音";
    } else if (url.startsWith("xunlei://")) {
      result = "迅雷离线";
    } else if ((url.startsWith("baiduwangpan://")) || (url.contains("pan.baidu.com"))) {
      result = "百度网盘";
    } else if (url.startsWith("kugoumv://")) {
      result = "酷狗音乐";
    } else if (url.startsWith("tuidan://")) {
      result = "推送专题合集";
    } else if (url.contains("fenxiang.qq.com/")) {
      result = "QQ旋风分享中心";
    } else if (url.contains(".pptvyun.com")) {
      result = "PP云盘";
    } else if (url.contains(".fantasy.tv")) {
      result = "范特西视频";
    } else if (url.contains(".360.cn")) {
      result = "360云盘";
    } else if (url.contains(".qq.com/")) {
      result = "腾讯视频";
    } else if (url.contains(".56.com/")) {
      result = "56网";
    } else if (url.contains(".acfun.")) {
      result = "AcFun弹幕视频网";
    } else if (url.contains("1905.com/")) {
      result = "电影网";
    } else if (url.contains(".wasu.cn/")) {
      result = "华数视频";
    } else if (url.contains(".ku6.com/")) {
      result = "酷6网";
    } else if (url.contains("sina.com/")) {
      result = "新浪视频";
    } else if (url.contains("ifeng.com/")) {
      result = "凤凰视频";
    } else if (url.contains(".pptv.com/")) {
      result = "PPTV聚力";
    } else if (url.contains("v.163.com/")) {
      result = "网易视频";
    } else if (url.contains(".sohu.com/")) {
      result = "搜狐视频";
    } else if (url.contains(".youku.com/")) {
      result = "优酷视频";
    } else if (url.contains(".tudou.com/")) {
      result = "土豆视频";
    } else if (url.contains(".fun.tv/")) {
      result = "风行网";
    } else if (url.contains(".funshion.com/")) {
      result = "风行网";
    } else if (url.contains(".zimuzu.tv/")) {
      result = "人人影视";
    } else if (url.contains(".kuwo.cn/")) {
      result = "酷我音乐";
    } else if (url.contains("qiyi.com/")) {
      result = "爱奇艺";
    } else if (url.contains(".wandoujia.com")) {
      result = "豌豆荚";
    } else if (url.contains(".kankan.com/")) {
      result = "响巢看看";
    } else if (url.contains(".youtube.com/")) {
      result = "YouTube";
    } else if (url.contains(".kugou.com/")) {
      result = "酷狗音乐";
    } else if (url.contains(".yinyuetai.com/")) {
      result = "音悦台";
    } else if (url.contains(".bilibili.com/")) {
      result = "哔哩哔哩弹幕视频网";
    } else if ((url.contains(".letv.com/")) | (url.contains(".le.com/"))) {
      result = "乐视视频";
    } else if ((url.startsWith("qqxz://")) || (url.startsWith("magnet:"))) {
      result = "磁力链/BT种子";
    } else if ((url.contains(".cntv.cn/")) || (url.contains(".cctv.com/"))) {
      result = "CNTV视频";
    } else if ((url.contains(".douyutv.com/")) || (url.contains(".douyu.com/")) || (url.contains(".douyu.tv/"))) {
      result = "斗鱼TV";
    } else if ((url.contains(".mgtv.com/")) || (url.contains(".hunantv.com/")) || (url.contains(".imgo.tv/"))) {
      result = "芒果TV";
    }

    return result;
  }

  /**
   * Formats one playlist item. url, title and img go through JSONObject.quote, which adds the
   * surrounding quotes and escapes characters such as backslashes and control characters. The
   * title also loses every double and single quote first. hits, desc, isPublic and collects are
   * fixed, and index is written as a bare number. A null title throws NullPointerException at
   * replace.
   */
  private String buildItem(String title, int index, String img, String url)
  {
    return String.format("{\"url\":%s,\"hits\":\"1\",\"title\":%s,\"index\":%d,\"desc\":\"\",\"img\":%s,\"isPublic\":1,\"collects\":0}", new Object[] { JSONObject.quote(url), JSONObject.quote(title.replace("\"", "").replace("'", "")), Integer.valueOf(index), JSONObject.quote(img) });
  }

  /**
   * Returns the ",title,desc" fragment for buildResult and stores the chosen title in the field.
   * Titles set earlier by a parser, such as parseBilibili or parseQq, win over page scraping,
   * because that branch only runs while the title is empty. The sourceName label is used when no title
   * is found, and desc stays empty except in the page-scraping branch.
   */
  private String buildTitle(String cHTML, String sourceName, String url)
  {
    // The branches below read query values through R only after this call on the same URL.
    LiveHelper.get().set(url);
    String desc = "";

    // A URL containing this fixed token always gets the fixed title label, replacing any title a
    // parser set earlier, and desc stays empty.
    if (url.contains("0a2dnq-VoKKdm6qL4K2eoqmVp-yenq6doKef")) {
      title = "演示视频";
      desc = "";
    } else if (url.startsWith("video://")) {
      title = LiveHelper.get().R.get("title");
      desc = "";
    } else if (url.contains("live.letv.com/")) {
      String channel = LiveHelper.get().R.get("channel");
      String streamId = LiveHelper.get().R.get("stream_id");

      if (!TextUtils.isEmpty(channel)) {
        try
        {
          // The channel value goes straight onto the end of the path; for example, channel "42" is
          // requested as .../100/1001/42.
          String result = LiveHelper.get().httpGet("http://api.live.letv.com/v1/channel/letv/100/1001/" + channel);

          // The substring test keeps error bodies and non-JSON text away from the JSONObject
          // parser.
          if ((!TextUtils.isEmpty(result)) && (result.contains("\"data\":{\""))) {
            JSONObject json = new JSONObject(result);
            JSONObject data = json.optJSONObject("data");
            // With no data object or no channelName, the title is left as it was.
            if ((data == null) || (!data.has("channelName")))
              ;
            else
              title = data.optString("channelName");
          }
        }
        catch (Throwable e) {
        }
      }
      else if (!TextUtils.isEmpty(streamId)) {
        // The stream id is used as the title only when no channel was given.
        title = streamId;
      }

    }
    else if (TextUtils.isEmpty(title)) {
      String queryTitle = LiveHelper.get().R.get("title");

      // A title in the query wins over scraping the page.
      if (!TextUtils.isEmpty(queryTitle)) {
        title = queryTitle;
      } else if (url.startsWith("http") && !LiveHelper.get().isVideo(url)) {
        // Parsers that already fetched the page pass it in as cHTML, so it is only downloaded here
        // when they passed null or "". URLs containing tv.sohu.com are read through Get with the
        // GBK charset, and all others through httpGet.
        if (TextUtils.isEmpty(cHTML)) {
          if (url.contains("tv.sohu.com"))
            cHTML = LiveHelper.get().Get(url, "GBK");
          else {
            cHTML = LiveHelper.get().httpGet(url);
          }
        }
        if (!TextUtils.isEmpty(cHTML)) {
          // Keeps the page in the static field, so it can be read after the call.
          HTML = cHTML;

          // This page type takes its title from the h3 element with class title. When R has a
          // season, a suffix is added; for example, season "2" appends " 第2季".
          if (url.contains("m.zimuzu.tv/resource/item")) {
            String season = LiveHelper.get().R.get("season");
            String seasonLabel = "";
            if (!TextUtils.isEmpty(season)) seasonLabel = " 第" + season + "季";
            title = (LiveHelper.get().cut(cHTML, "<h3 class=\"title\">", "</h3>") + seasonLabel);
          } else {
            // Order of preference: the meta title, then a lower-case title element, then an
            // upper-case one. Each later step runs only while newTitle is still empty.
            String newTitle = "";

            if ((cHTML.contains("<meta name=\"title\""))) {
              String meta = LiveHelper.get().cut(cHTML, "<meta name=\"title\"", ">");

              // The meta tag text is taken up to its closing angle bracket, and the value is then
              // taken from its =" marker to the following quote.
              if ((!TextUtils.isEmpty(meta)) && (meta.contains("=\""))) newTitle = LiveHelper.get().cut(meta, "=\"", "\"");
            }

            // Both the opening and closing tags must be present before the text between them is
            // used.
            if ((TextUtils.isEmpty(newTitle)) && (cHTML.contains("<title>")) && (cHTML.contains("</title>"))) newTitle = LiveHelper.get().cut(cHTML, "<title>", "</title>");
            if ((TextUtils.isEmpty(newTitle)) && (cHTML.contains("<TITLE>")) && (cHTML.contains("</TITLE>"))) newTitle = LiveHelper.get().cut(cHTML, "<TITLE>", "</TITLE>");

            if (!TextUtils.isEmpty(newTitle)) {
              // Removes line breaks and turns &nbsp; into spaces, so the title stays on one line
              // inside the JSON string.
              title = newTitle.trim().replace("&nbsp;", " ").replace("\n", "").replace("\r", "");
            }
            // The description is read whenever the page has a meta description, even when no title
            // was found. The quote characters are then removed, &lt; and &gt; become angle
            // brackets again, line breaks are dropped and &nbsp; becomes a space.
            if ((cHTML.contains("<meta name=\"description\""))) {
              String meta2 = LiveHelper.get().cut(cHTML, "<meta name=\"description\"", ">");

              if ((!TextUtils.isEmpty(meta2)) && (meta2.contains("=\""))) desc = LiveHelper.get().cut(meta2, "=\"", "\"").replace("\"", "").replace("'", "").replace("&lt;", "<").replace("&gt;", ">").replace("\n", "").replace("\r", "").replace("&nbsp;", " ");
            }
          }
        }
      }
    }

    // JSONObject.quote escapes both values. An empty title field falls back to the sourceName
    // label.
    return String.format(",\"title\":%s,\"desc\":%s", new Object[] { JSONObject.quote(!TextUtils.isEmpty(title) ? title : sourceName), JSONObject.quote(desc) });
  }

  /**
   * Lists the episodes related to one item on this source. The ids come from tvId and channelId in
   * R, or from the path of a /video/list/channel/ URL. A details request gives the show title, and
   * a search by that title (up to 50 results) gives the list. Each result links back in the
   * channel-path form, which playlist routes to this parser again, and index is the position of
   * the result whose id equals rId.
   */
  private String parseFantasy(String url) {
    int totalSize = 0;
    int index = 1;
    String result = "";
    String rId = "";
    String cId = "";
    LiveHelper.get().set(url);

    // Both query keys must be present; otherwise the path form is tried. rId and cId stay "" when
    // neither form matches.
    if ((LiveHelper.get().R.containsKey("tvId")) && (LiveHelper.get().R.containsKey("channelId"))) {
      rId = LiveHelper.get().R.get("tvId");
      cId = LiveHelper.get().R.get("channelId");
    } else if (url.contains("/video/list/channel/")) {
      // For ".../video/list/channel/123/0/45", channelPath is "123/0/45", so rId is "123" and cId is "45".
      // With fewer than three segments cId becomes "0".
      String channelPath = url.split("/video/list/channel/")[1];
      String[] segments = channelPath.split("/");
      rId = segments[0].trim();
      cId = segments.length > 2 ? segments[2] : "0";
    }

    String sourceName = getSourceName(url);
    StringBuffer builder = new StringBuffer();
    try {
      // Math.random() makes each request URL distinct. The page URL is passed to httpGet as a
      // second argument.
      result = LiveHelper.get().httpGet("https://www.fantasy.tv/tv/playDetails.action?id=" + rId + "&channelId=" + cId + "&t=" + Math.random(), url);

      // The "title" substring test gates parsing. A body without data or tv then throws
      // NullPointerException at the next opt call, and the catch below absorbs it, leaving an
      // empty list.
      if ((!TextUtils.isEmpty(result)) && (result.contains("\"title\":"))) {
        JSONObject json = new JSONObject(result);
        JSONObject data = json.optJSONObject("data");
        JSONObject tv = data.optJSONObject("tv");
        String title = tv.optString("title");

        // The show title is URL-encoded into the search query, and ids carries rId.
        String request = "https://www.fantasy.tv/recommend/getTvByTitleList?page=1&size=50&type=1&ids=" + rId + "&title=" + LiveHelper.urlencode(title) + "&t=" + Math.random();
        String result2 = LiveHelper.get().httpGet(request, 7);
        if ((!TextUtils.isEmpty(result2)) && (result2.contains("\"list\":[{"))) {
          json = new JSONObject(result2.trim());
          data = json.optJSONObject("data");
          JSONArray list = data.optJSONArray("list");
          for (int i = 0; i < list.length(); ++i) {
            JSONObject item = list.getJSONObject(i);
            // Results lacking id, channelId or title are skipped and do not count toward totalSize
            // or the numbering.
            if ((item == null) || (!item.has("id")) || (!item.has("channelId")) || (!item.has("title")))
              continue;
            totalSize++;

            String id = item.optString("id");
            // index records the running position, not the id: if rId belongs to the third kept
            // result, index is 3.
            if (rId.equals(id)) {
              index = totalSize;
            }
            String cid = item.optString("channelId");
            String ititle = item.optString("title");
            String img = item.optString("imgPath");

            // Same path shape the else-if above parses, with the id as the first segment and the
            // channel id as the third.
            String url2 = "https://www.fantasy.tv/video/list/channel/" + id + "/0/" + cid;
            builder.append(buildItem(ititle, totalSize, img, url2));
          }
        }
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
    }
    // The pid is the md5 of rId, which is "" when no id was found.
    return buildResult(0, null, "fantasy", sourceName, LiveHelper.get().md5(rId), totalSize, builder.toString(), url, index);
  }

  /**
   * Resolves a season page to a video URL and delegates to parseBilibili. The season id is cut
   * from after "anime/" up to a slash, else up to a question mark, else to the end of the URL. The
   * season info response is then searched for av_id, whose value is appended to an /video/av URL.
   * Nothing here catches exceptions, so anything the helpers throw reaches the caller.
   */
  private String parseBangumi(String url) {
    String id = LiveHelper.get().cut(url, "anime/", "/");
    if (TextUtils.isEmpty(id)) id = LiveHelper.get().cut(url, "anime/", "?");
    if ((TextUtils.isEmpty(id)) && (!TextUtils.isEmpty(url)) && (url.contains("anime/"))) {
      id = url.substring(url.indexOf("anime/") + "anime/".length());
    }
    String result = LiveHelper.get().httpGet("http://bangumi.bilibili.com/jsonp/seasoninfo/" + id + ".ver?callback=seasonListCallback&jsonp=jsonp&_=" + LiveHelper.get().currentTimeMillis());

    String url2 = "http://www.bilibili.com/video/av" + LiveHelper.get().cut(result, "av_id\":\"", "\",");
    return parseBilibili(url2);
  }

  /**
   * Lists up to 20 videos related to one video. The id comes from the id query key, or from
   * gFileName's result when that key is missing. index is the running position of the related
   * video whose videoId equals that id, and stays 1 when none does.
   */
  private String parseYinyuetaiVideo(String url) {
    int totalSize = 0;
    String sourceName = "";

    LiveHelper.get().set(url);
    sourceName = getSourceName(url);

    StringBuffer builder = new StringBuffer();
    String id = "";

    if (LiveHelper.get().R.containsKey("id")) {
      id = LiveHelper.get().R.get("id");
    } else {
      id = LiveHelper.get().gFileName(url, Boolean.valueOf(false));
    }
    int index = 1;
    try
    {
      String result = LiveHelper.get().httpGet("http://v.yinyuetai.com/video/get-relate-videos?videoId=" + id + "&size=20", 7);

      // Parsing only starts when a "videos" array appears in the text.
      if ((!TextUtils.isEmpty(result)) && (result.contains("\"videos\":["))) {
        JSONObject json = new JSONObject(result.trim());
        JSONArray videos = json.optJSONArray("videos");

        for (int i = 0; i < videos.length(); ++i) {
          JSONObject video = videos.getJSONObject(i);
          // Entries without videoId or title are skipped and not counted.
          if ((video == null) || (!video.has("videoId")) || (!video.has("title")))
            continue;
          totalSize++;
          String vId = video.optString("videoId");

          if (id.equals(vId))
            index = totalSize;
          String title = video.optString("title");
          String img = video.optString("image");

          // Items link to the plain video page, which playlist routes back to parseYinyuetaiVideo.
          String url2 = "http://v.yinyuetai.com/video/" + vId;
          builder.append(buildItem(title, totalSize, img, url2));
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return buildResult(0, null, "yinyuetai", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, index);
  }

  /**
   * Lists the videos of a playlist page, using gFileName's result as the playlist id. Each entry
   * keeps its fields inside a nested videoModel object, and entries lacking that object, its id or
   * its title are skipped. This parser never marks a current item, so index is always 1.
   */
  private String parseYinyuetaiPlaylist(String url) {
    int totalSize = 0;
    String sourceName = getSourceName(url);

    StringBuffer builder = new StringBuffer();
    String id = LiveHelper.get().gFileName(url, Boolean.valueOf(false));

    try {
      String result = LiveHelper.get().httpGet("http://m.yinyuetai.com/mv/get-simple-playlist-info?playlistId=" + id, 7);

      if ((!TextUtils.isEmpty(result)) && (result.contains("\"videos\":["))) {
        JSONObject json = new JSONObject(result.trim());
        // getJSONObject throws when playlistInfo is missing, and the catch below then returns an
        // empty list.
        JSONObject playlist = json.getJSONObject("playlistInfo");
        JSONArray videos = playlist.optJSONArray("videos");

        for (int i = 0; i < videos.length(); ++i) {
          JSONObject video = videos.getJSONObject(i);
          if ((video == null) || (!video.has("videoModel"))) continue;
          JSONObject videoModel = video.optJSONObject("videoModel");
          if ((videoModel == null) || (!videoModel.has("id")) || (!videoModel.has("title")))
            continue;
          totalSize++;

          String vId = videoModel.optString("id");
          String title = videoModel.optString("title");
          String img = videoModel.optString("albumImg");

          String url2 = "http://v.yinyuetai.com/video/" + vId;
          builder.append(buildItem(title, totalSize, img, url2));
        }
      }
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return buildResult(0, null, "yinyuetai", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, 1);
  }

  /**
   * Lists the episodes of a show page. Ids come from the URL: in .../play/12/play-345-drama-7.html
   * the drama pattern's groups 1, 2 and 3 match 12, 345 and 7, which are read as sId, id and
   * index. A plain play-345.html page uses the shorter pattern and index "1". The page embeds a
   * movie_detail object whose info_pianyuan array lists entries by aid. Each entry's episodes sit
   * in a separate static_storm_json_ variable suffixed with that aid.
   */
  private String parseBaofeng(String url) {
    int totalSize = 0;
    String sourceName = getSourceName(url);
    StringBuffer builder = new StringBuffer();
    String id = url;
    String sId = "";
    String index = "1";
    try {
      // The page is fetched before the URL is parsed, and both results are used below.
      String result = LiveHelper.get().httpGet(url);

      if (!url.contains("-drama-")) {
        sId = LiveHelper.get().ps(url, "/play/([0-9]+)/play-([0-9]+).html", 1);
        id = LiveHelper.get().ps(url, "/play/([0-9]+)/play-([0-9]+).html", 2);
        index = "1";
      } else {
        sId = LiveHelper.get().ps(url, "/play/([0-9]+)/play-([0-9]+)-drama-([0-9]+).html", 1);
        id = LiveHelper.get().ps(url, "/play/([0-9]+)/play-([0-9]+)-drama-([0-9]+).html", 2);
        index = LiveHelper.get().ps(url, "/play/([0-9]+)/play-([0-9]+)-drama-([0-9]+).html", 3);
      }
      // Without the movie_detail variable the list stays empty.
      if ((TextUtils.isEmpty(result)) || (!result.contains("var movie_detail=")))
        ;
      else {
        // The embedded object is taken from after the variable name up to the next semicolon.
        String data = LiveHelper.get().cut(result, "var movie_detail=", ";");
        if ((!TextUtils.isEmpty(data)) && (data.contains("\"info_pianyuan\":[{"))) {
          JSONObject json = new JSONObject(data.trim());
          if ((json != null) && (json.has("info_pianyuan"))) {
            JSONArray pianyuan = json.optJSONArray("info_pianyuan");

            for (int i = 0; i < pianyuan.length(); ++i) {
              JSONObject source = pianyuan.optJSONObject(i);
              if ((source == null) || (!source.has("aid")))
                continue;
              String aid = source.optString("aid");
              // Each entry's episode list is looked up by its aid in the same page text.
              String storm = LiveHelper.get().cut(result, "var static_storm_json_" + aid + "=", ";");

              if ((TextUtils.isEmpty(storm)) || (!storm.contains("\"video_list\":[{")))
                continue;
              json = new JSONObject(storm.trim());

              JSONArray video_list = json.optJSONArray("video_list");
              for (int ii = 0; ii < video_list.length(); ++ii) {
                JSONObject video = video_list.optJSONObject(ii);

                if ((video == null) || (!video.has("location")) || (!video.has("v_sub_title")))
                  continue;
                totalSize++;
                String vId = video.optString("location");

                if (index.equals(vId)) {
                  index = vId;
                }
                String title = video.optString("v_sub_title");
                // Item URLs are rebuilt in the drama form, with each episode's location as the
                // last number, so they match the drama pattern on a later call.
                String url2 = "http://www.baofeng.com/play/" + sId + "/play-" + id + "-drama-" + vId + ".html";
                builder.append(buildItem(title, totalSize, "", url2));
              }
              // only the first source that yields episodes is used
              if (totalSize > 0) {
                break;
              }
            }
          }
        }
      }
    }
    catch (Throwable e) {
      e.printStackTrace();
    }

    // index is the drama number taken from the URL, or "1" for a plain page; for example,
    // play-345-drama-7.html gives 7. The conversion runs outside the try block, so a value
    // Integer.valueOf cannot parse throws NumberFormatException to the caller.
    return buildResult(0, null, "baofeng", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, Integer.valueOf(index).intValue());
  }

  /**
   * Lists one season's episodes from the mobile resource page. rid, season and episode must all be
   * in R. The page is fetched with the cookies for the original URL and split into panels, and
   * only the panel whose header names the same season contributes its episode links. The method
   * has no try block, so an episode value that Integer.valueOf cannot parse throws
   * NumberFormatException to the caller.
   */
  private String parseZimuzu(String url) {
    int totalSize = 0;
    int index = 0;
    LiveHelper.get().set(url);
    String sourceName = getSourceName(url);
    StringBuffer builder = new StringBuffer();
    String id = url;

    if ((LiveHelper.get().R.containsKey("rid")) && (LiveHelper.get().R.containsKey("season")) && (LiveHelper.get().R.containsKey("episode"))) {
      String rid = LiveHelper.get().R.get("rid");
      String season = LiveHelper.get().R.get("season");
      // index is the episode number itself, not a position in the list.
      index = Integer.valueOf(LiveHelper.get().R.get("episode")).intValue();
      String h5url = "http://m.zimuzu.tv/gresource/" + rid;
      String result = LiveHelper.get().cookieGet(h5url, LiveHelper.get().getUrlCookie(url));
      if ((!TextUtils.isEmpty(result)) && (result.contains("<div class=\"panel panel-white\">"))) {
        // The text before the first panel is dropped by the episode-list check below.
        String[] panels = result.split("<div class=\"panel panel-white\">");

        for (int i = 0; i < panels.length; ++i) {
          if ((TextUtils.isEmpty(panels[i])) || (!panels[i].contains("<ul class=\"episode-list\">")))
            continue;
          // Panels are skipped when their header season differs or has no season number.
          String panelSeason = LiveHelper.get().ps(panels[i], "<div class=\"panel-header\"><span class=\"title\">第([0-9]+)季</span></div>");
          if ((panelSeason == null) || (!panelSeason.equals(season)))
            continue;
          String episodeList = LiveHelper.get().cut(panels[i], "<ul class=\"episode-list\">", "</ul>");
          // Each anchor with class aurl becomes one item titled with its running number; for
          // example, the third link found is titled "3".
          Pattern p = Pattern.compile("<a href=\"(.*?)\" class=\"aurl\">(.*?)</a>");
          Matcher m = p.matcher(episodeList);

          while (m.find()) {
            totalSize++;
            String url2 = m.group(1);
            builder.append(buildItem("" + totalSize, totalSize, "", url2));
          }
        }
        // The pid source becomes rid and season joined by an underscore, such as "r1_2". When the
        // page did not match, the URL itself is hashed.
        id = new StringBuilder().append(rid).append("_").append(season).toString();
      }
    }
    return buildResult(0, null, "zimuzu", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, index);
  }

  /**
   * Creates the instance on the first call, with no locking, and returns that same instance
   * afterwards.
   */
  public static PlaylistParser get()
  {
    if (instance == null)
      instance = new PlaylistParser();
    return instance;
  }

  /**
   * Lists the video files in the same folder as one shared-drive file. The page is fetched with
   * user agent, referer and cookie headers. Its embedded yunData object gives a token and a file
   * list, and the parent folder is listed through categorylist only when the first file is a
   * video. The fsid query value picks the index, and failures are swallowed silently.
   */
  private String parseBaiduPan(String url)
  {
    int totalSize = 0;
    int index = 0;
    LiveHelper.get().set(url);
    String sourceName = getSourceName(url);
    StringBuffer builder = new StringBuffer();
    String id = "";

    String fsid = "";

    if (LiveHelper.get().R.containsKey("fsid")) {
      fsid = LiveHelper.get().R.get("fsid");
    }

    try {
      // The same headers are reused for the folder listing below.
      BasicHeader[] headers = { new BasicHeader("User-Agent", LiveHelper.uAgent(7)), new BasicHeader("Referer", url), new BasicHeader("Cookie", LiveHelper.get().getUrlCookie(url)) };
      String result = LiveHelper.get().httpGet(url, headers);
      if ((!TextUtils.isEmpty(result)) && (result.contains("window.yunData = {"))) {
        // yunData is delimited by its assignment and a semicolon followed by a newline.
        String data = LiveHelper.get().cut(result, "window.yunData = ", ";\n");
        if (data.contains("\"path\":\"")) {
          JSONObject json = new JSONObject(data.trim());
          String bdstoken = json.optString("bdstoken");
          JSONArray list = json.optJSONArray("file_list");
          // Only the first entry of file_list is examined.
          JSONObject item = list.optJSONObject(0);
          String mediaType = item.optString("mediaType");

          if ("video".equals(mediaType)) {
            id = item.optString("path");
            // Drops the file name and URL-encodes the folder path; for example, path
            // "/movies/a.mp4" leaves "/movies". A file in the root leaves "", which the next line
            // replaces with an encoded "/".
            id = LiveHelper.urlencode(id.substring(0, id.lastIndexOf("/")));
            String url2 = "https://pan.baidu.com/api/categorylist?parent_path=" + (TextUtils.isEmpty(id) ? "%2F" : id) + "&page=1&num=500&category=1&channel=chunlei&web=1&app_id=YOUR_APP_ID&bdstoken=" + bdstoken + "&clienttype=0";
            String result2 = LiveHelper.get().httpGet(url2, headers);
            if ((!TextUtils.isEmpty(result2)) && (result2.contains("\"info\":[{"))) {
              json = new JSONObject(result2.trim());
              JSONArray info = json.optJSONArray("info");

              for (int i = 0; i < info.length(); ++i) {
                JSONObject file = info.getJSONObject(i);
                // Entries missing any of the listed fields are skipped and not counted, and so is
                // every directory (isdir 1 or more).
                if ((!file.has("fs_id")) || (!file.has("server_filename")) || (!file.has("isdir")) || (!file.has("thumbs")) || (file.optInt("isdir") >= 1))
                  continue;
                totalSize++;
                String fileId = file.optString("fs_id");
                String title = file.optString("server_filename");
                JSONObject thumb = file.optJSONObject("thumbs");
                String img = thumb.optString("url1");

                if (fileId.equals(fsid)) {
                  index = totalSize;
                }
                // Items point at the same wap view page this parser handles, with the file id as
                // fsid, so the chosen file is marked as index on the next call.
                String url3 = "https://pan.baidu.com/wap/view?fsid=" + fileId;
                builder.append(buildItem(title, totalSize, img, url3));
              }
            }
          }
        }
      }
    }
    catch (Throwable e) {
    }
    return buildResult(0, null, "bdwp", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, index);
  }

  /**
   * Lists the parts of one video through the app view API. The numeric id is the text after
   * /video/av up to the next slash or dot: .../video/av123/?p=2 and av123.html both give "123".
   * This split runs outside the try, so a URL without /video/av throws
   * ArrayIndexOutOfBoundsException. The API's video title goes into the title field, and each
   * part's cid is matched against the cid query value to choose index.
   */
  private String parseBilibili(String url)
  {
    int totalSize = 0;
    int index = 0;
    String cid = "";
    LiveHelper.get().set(url);

    if (LiveHelper.get().R.containsKey("cid")) cid = LiveHelper.get().R.get("cid");
    String sourceName = getSourceName(url);
    StringBuffer builder = new StringBuffer();
    String tvId = url.split("/video/av", -1)[1];
    if (tvId.contains("/"))
      tvId = tvId.split("/")[0];
    else if (tvId.contains(".")) {
      tvId = tvId.split("\\.")[0];
    }
    try
    {
      // Everything before the first question mark, so the item URLs below carry only the cid
      // query.
      String baseUrl = url.split("\\?")[0];
      String apiUrl = "https://app.bilibili.com/x/view?aid=" + tvId + "&build=6050&platform=android";
      String result = LiveHelper.get().httpGet(apiUrl);

      if ((!TextUtils.isEmpty(result)) && (result.contains("\"pages\":[{"))) {
        JSONObject json = new JSONObject(result);
        JSONObject data = json.optJSONObject("data");
        JSONArray videos = data.optJSONArray("pages");
        // Setting the field here makes buildTitle skip its page lookup for this response.
        title = data.optString("title");
        for (int i = 0; i < videos.length(); ++i) {
          JSONObject video = videos.optJSONObject(i);

          if ((!video.has("cid")) || (!video.has("part"))) continue;
          totalSize++;
          long id = video.optLong("cid");
          // This local name hides the field, so the part name does not replace the video title.
          String title = video.optString("part");

          // The cid from the query is compared as text with the numeric cid; for example, "456"
          // matches 456.
          if (cid.equals(id + "")) {
            index = totalSize;
          }
          // An empty part name becomes a numbered label; for example, the second part is "第2集".
          if (TextUtils.isEmpty(title)) title = "第" + totalSize + "集";
          // Each part links to baseUrl?cid=<cid>, so opening it marks that part as index on the
          // next call.
          builder.append(buildItem(title, totalSize, "", new StringBuilder().append(baseUrl).append("?cid=").append(id).toString()));
        }
      }

      // With no parts, a single item for baseUrl with a fixed label is used, as index 1 of 1.
      if (totalSize == 0) {
        index = 1;
        totalSize = 1;
        builder.append(buildItem("全集", 1, "", baseUrl));
      }

      // A cid that matched no part selects the first one.
      if ((index == 0) && (totalSize > 0)) index = 1; 
    } catch (Throwable e) {
			e.printStackTrace();
		}
		// buildTitle treats this "" the same as null.
		return buildResult(0, "", "bilibili", sourceName, LiveHelper.get().md5(tvId), totalSize, builder.toString(), url, index);
	}
	
	/**
	 * Returns one item for a live room. gFileName's result is the room id. The request path
	 * carries it with the time in seconds, and auth is LiveHelper's md5 of that path followed by
	 * KEY. The response counts as successful only when it contains {"error":0,.
	 */
	private String parseDouyu(String url) {
		String sourceName  = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		
		try {
			
			// Milliseconds divided by 1000 give whole seconds; for example, 5,999 ms gives 5.
			long time  = LiveHelper.get().currentTimeMillis() / 1000;
			String rid = LiveHelper.get().gFileName(url);
			String path   = String.format("room/%s?aid=android&client_sys=android&time=%d", rid, time);
			final String KEY  = "YOUR_AUTH_KEY";
			// The auth hash covers the exact path string that is sent, including the time, so both
			// come from the same path value.
			String auth   = LiveHelper.get().md5(path + KEY);
			String API = "http://www.douyutv.com/api/v1/";
			String result = LiveHelper.get().httpGet(API + path + "&auth=" + auth);
			
			if ((!TextUtils.isEmpty(result)) && (result.contains("{\"error\":0,"))) {
				JSONObject root = new JSONObject(result);
				JSONObject data = root.optJSONObject("data");
				String title = data.optString("room_name");
				String image = data.optString("room_src");
				// The room name and picture fill the single item, which links back to the room URL
				// itself.
				builder.append(buildItem(title, 1, image, url));
			}
			
		} catch (Throwable e) { 
		}
		
		// totalSize is 1 even when the request failed. The empty builder then makes buildResult
		// add its own item for the URL, and buildResult raises index 0 to 1.
		return buildResult(0, null, "douyutv", sourceName, LiveHelper.get().md5(url), 1, builder.toString(), url, 0);
	}
	
	private String parseQqFile(String url) {
		String html = null;
		int totalSize = 0;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		
		try {
			
			String redirectPage = LiveHelper.get().httpGet(url);
			if (!TextUtils.isEmpty(redirectPage) && redirectPage.contains("window.location=\"http://")) {
				String url2 = LiveHelper.get().ps(redirectPage, "window.location=\"(.*?)\"");
				
				if(!TextUtils.isEmpty(url2) && url2.startsWith("http://")) {
					html = LiveHelper.get().httpGet(url2);
					
					if (!TextUtils.isEmpty(html) && html.contains("filehash=\"") && html.contains("title=\"")) {
						// The three attributes must appear in this order, separated by single
						// spaces, and the hash may contain only lower-case letters and digits.
						Pattern pattern = Pattern.compile("filehash=\"([a-z0-9]+)\" filesize=\"([0-9]+)\" title=\"(.*?)\"");
						Matcher matcher = pattern.matcher(html);
						
						while (matcher.find()) {
							totalSize++;
							String filehash = matcher.group(1);
							String filename = matcher.group(3);
							long   filesize = Long.valueOf(matcher.group(2));
							// The title is the converted size in parentheses followed by the file
							// name.
							String title = String.format("(%s)%s", LiveHelper.get().convertFileSize(filesize), filename);
							// The link carries the hash and the size-prefixed title, URL-encoded
							// as UTF-8.
							String url3 = "qqxz://filehash=" + filehash + "&filename=" + URLEncoder.encode(title, "UTF-8");
							builder.append(buildItem(title, totalSize, "", url3));
						}
					}
				}
			}
			
			// When nothing matched, a placeholder item with a fixed not-found label is added while
			// totalSize stays 0.
			if (totalSize < 1) builder.append(buildItem("没找到该影片信息", 1, "", url));
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return buildResult(0, html, "qqxf", sourceName, LiveHelper.get().md5(url), totalSize, builder.toString(), url, 0);
	}
	
	private String parseXunlei(String url) {
		int totalSize = 0;
		int  index = 0;
		LiveHelper.get().set(url.substring(9));
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String gcid  = LiveHelper.get().R.get("gcid");
		String name  = LiveHelper.get().R.get("name");
		String indexParam  = LiveHelper.get().R.get("index");
		
		try {
			if (!TextUtils.isEmpty(indexParam)) {
				int selected = Integer.valueOf(indexParam);
				String url2 = "http://i.vod.xunlei.com/req_subBT/info_hash/" + gcid + "/req_num/1000/req_offset/0";
				String result = LiveHelper.get().httpGet(url2);
				
				if (!TextUtils.isEmpty(result) && result.contains("subfile_list")) {
					JSONObject root = new JSONObject(result);
					JSONObject resp = root.optJSONObject("resp");
					JSONArray list = resp.optJSONArray("subfile_list");
					
					for (int i = 0; i < list.length(); ++i) {
						JSONObject item = list.getJSONObject(i);
						if (!item.has("gcid") || !item.has("name") || !item.has("index"))
							continue;
						
						totalSize++;
						int  itemIndex  = item.optInt("index");
						String filehash = item.optString("gcid");
						String filename = item.optString("name");
						// The link is built from the raw name before the decoding below, so the
						// link keeps the encoded form and only the title is decoded.
						String sourceUrl = "xunlei://" + "gcid=" + filehash + "&name=" + filename;
						if (selected == itemIndex) {
							// index takes the API's own index value, not the running position, so
							// the item numbering and index can differ.
							index = itemIndex;
						}
						
						// Names are decoded only when they contain a percent sign, so a plain name
						// containing + is not turned into a space by URLDecoder.
						if (!TextUtils.isEmpty(filename) && filename.contains("%")) {
							filename = URLDecoder.decode(filename, "UTF-8");
						}
						builder.append(buildItem(filename, totalSize, "", sourceUrl));
					}
				}
			} else {
				index = 1;
				totalSize = 1;
				
				if (!TextUtils.isEmpty(name) && name.contains("%")) {
					name = URLDecoder.decode(name, "UTF-8");
				}
				
				builder.append(buildItem(name, 1, "", url));
			}
		} catch (Throwable e) { }
		
		// gcid, as read from R, is hashed for the pid.
		return buildResult(0, null, "xunlei", sourceName, LiveHelper.get().md5(gcid), totalSize, builder.toString(), url, index);
	}
	
	/**
	 * Lists the episodes of a show page. The page's _did value gives the show id for the vodinfo
	 * API, and each dramadatas entry becomes an item linking to its play page. index is the entry
	 * whose episodeid equals gFileName's result. When nothing is listed, the page URL stands in as
	 * item "1".
	 */
	private String parseWasu(String url) {
		int totalSize = 0;
		int index = 0;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String pid = LiveHelper.get().gFileName(url, Boolean.valueOf(false));
		String sVid = "", html = null;
		
		try {
			html = LiveHelper.get().httpGet(url);
			
			if (!TextUtils.isEmpty(html)) {
				if (html.contains("_did = '")) {
					sVid = LiveHelper.get().ps(html, "_did = '([0-9]+)'");
				}
				
				if (!TextUtils.isEmpty(sVid)) {
					String result = LiveHelper.get().httpGet("http://clientapi.wasu.cn/Phone/vodinfo/id/" + sVid);
					
					if (!TextUtils.isEmpty(result) && result.contains("\"dramadatas\":[{")) {
						JSONObject root = new JSONObject(result.trim());
						String showName = root.optString("name");
						JSONArray list = root.optJSONArray("dramadatas");
						
						for (int i = 0; i < list.length(); ++i) {
							JSONObject item = list.getJSONObject(i);
							if (item == null || !item.has("episodeid") || !item.has("episode_no"))
								continue;
							
							totalSize++;
							String episode_no = item.optString("episode_no");
							String episodeid = item.optString("episodeid");
							String img = item.optString("episode_pic");
							String url2 = "https://www.wasu.cn/Play/show/id/" + episodeid;
							
							if (pid.equals(episodeid)) {
								index = totalSize;
							}
							
							String title = showName;
							// Numeric episode numbers are appended to the show name, as in "Show -
							// 第3集". An eight-digit number instead gives the form "第12345678期 -
							// Show".
							if (LiveHelper.get().isNumeric(episode_no)) {
								title += " - 第" + episode_no + "集";
								if (episode_no.length() == 8)
									title = "第" + episode_no + "期 - " + showName;
							}
							
							builder.append(buildItem(title, totalSize, img, url2));
						}
					}
				}
			}
			
			if (totalSize < 1) {
				index = 1;
				totalSize = 1;
				builder.append(buildItem("1", 1, "", url));
				// With no list, the page id replaces the empty show id in the pid hash.
				sVid = pid;
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The fetched page goes to buildResult, so buildTitle reuses it.
		return buildResult(0, html, "wasu", sourceName, LiveHelper.get().md5(sVid), totalSize, builder.toString(), url, index);
	}
	
	/**
	 * Lists the episodes embedded in a show page. The page supplies the current video id from
	 * vplay.videoid and a media id for the pid. window.list_json gives a title prefix and a
	 * fallback poster, and window.vplayInfo gives the episode groups.
	 */
	private String parseFun(String url) {
		int totalSize = 0;
		int index = 0;
		String poster = "";
		String mediaId = "";
		String html = null;
		String sourceName= getSourceName(url);
		StringBuffer builder = new StringBuffer();
		
		try {
			html = LiveHelper.get().httpGet(url);
			
			if (!TextUtils.isEmpty(html)) {
				// pid stays "" when the page has no video id, and then no item can become index.
				String pid = html.contains("vplay.videoid = ") ? LiveHelper.get().ps(html, "vplay.videoid = ([0-9]+);") : "";
				
				if (html.contains("\"mediaid\":\"")) {
					mediaId = LiveHelper.get().ps(html, "\"mediaid\":\"(.*?)\"");
				}
				
				String prefix = "";
				if (html.contains("window.list_json = ")) {
					// The non-greedy match stops at the first semicolon, so the embedded JSON is
					// taken up to there.
					String listJson = LiveHelper.get().ps(html, "window.list_json = (.*?);");
					if (!TextUtils.isEmpty(listJson) && listJson.contains("\"title\":")) {
						JSONObject info = new JSONObject(listJson);
						if (info.has("title")) {
							prefix = info.optString("title") + " ";
						}
						if (info.has("pic_still")) {
							poster = info.optString("pic_still");
						}
					}
				}
				
				if (html.contains("window.vplayInfo = ")) {
					String vplayInfo = LiveHelper.get().ps(html, "window.vplayInfo = (.*?);");
					
					if (!TextUtils.isEmpty(vplayInfo) && vplayInfo.contains("\"videos\":[{")) {
						// Only dvideos[0] is read; each of its videos holds a lists array of
						// episodes.
						JSONArray videos = new JSONObject(vplayInfo).optJSONArray("dvideos").optJSONObject(0).optJSONArray("videos");
						
						for (int i = 0; i < videos.length(); ++i) {
							JSONArray lists = videos.getJSONObject(i).optJSONArray("lists");
							
							for (int ii = 0; ii < lists.length(); ++ii) {
								JSONObject item = lists.getJSONObject(ii);
								// Entries missing any of these five keys are skipped and not
								// counted.
								if (item == null || !item.has("num") || !item.has("name") || !item.has("url") || !item.has("videoid") || !item.has("still"))
									continue;
								
								totalSize++;
								String img = item.optString("still");
								String vid = item.optString("videoid");
								String url2 = "http://www.fun.tv" + item.optString("url");
								// The still key must exist, but an empty value falls back to the
								// show poster.
								if (TextUtils.isEmpty(img)) {
									img = poster;
								}
								if (pid.equals(vid)) {
									index = totalSize;
								}
								// Titles get the show title and a space as a prefix, and the link
								// carries the episode's videoid as vid.
								builder.append(buildItem(prefix + item.optString("name"), totalSize, img, url2 + "?vid=" + vid));
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The media id, or "" when it is absent, is hashed for the pid.
		return buildResult(0, html, "fun", sourceName, LiveHelper.get().md5(mediaId), totalSize, builder.toString(), url, index);
	}
	
	/**
	 * The channel response decides the shape. With episodes, the list is used. Without them,
	 * ipadurl or a pid may lead to a second lookup of the parent programme by pid. With neither
	 * pid nor list, a single item is returned. This source passes 1 as isIdx to buildResult.
	 */
	private String parsePptv(String url) {
		int index = 0;
		int childSize = 0;
		int pid = 0;
		String vid = "";
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		
		try {
			// gFileName's result is the channel id sent to the API.
			String id  = LiveHelper.get().gFileName(url, Boolean.valueOf(false));
			String cUrl = "http://api.v.pptv.com/api/openapi/channel.json?playlink=1&episode=9999&id=" + id;
			
			String result = LiveHelper.get().httpGet(cUrl);
			
			if ((!TextUtils.isEmpty(result)) && (result.contains("\"data\":{\""))) {
				JSONObject json = new JSONObject(result);
				JSONObject data = json.optJSONObject("data");
				JSONArray list = null;
				String filename = "";
				
				// A data object with episodes sets pid and list, which decide the branch further
				// down.
				if (data.has("episodes")) {
					pid = data.optInt("pid");
					list = data.optJSONArray("episodes");
				}
				
				if (data.has("ipadurl")) {
					String url2 = data.optString("ipadurl");
					String title2 = data.optString("title");
					String img2 = data.optString("picture");
					// The play address gets fixed query parameters appended, and its item is
					// written as number 1 without counting toward childSize.
					url2 += "?type=m3u8.web.phone&playback=0&o=pub.pptv.com";
					builder.append(buildItem(title2, 1, img2, url2));
				} else if (data.has("pid")) {
					pid = data.optInt("pid");
					
					if (data.has("playlink")) {
						// PPTV_VID's result is split on "@@@". The part after it is vid, and the
						// last "|" piece before it is the file name: "a|b@@@42" gives vid "42" and
						// filename "&filename=b".
						String playlink = LiveHelper.get().PPTV_VID(data.optString("playlink"));
						
						if (playlink.contains("@@@")) {
							String[] parts = playlink.split("@@@");
							if (parts.length > 1) {
								vid = parts[1].trim();
								String[] names = parts[0].split("\\|");
								filename = "&filename=" + names[names.length - 1];
							}
						}
					}
				}
				
				// With no pid above zero and no episode list, one item is built from the channel
				// url with vid and filename appended. A picture path containing /sp120/ is
				// switched to /sp300/.
				if ((pid < 1) && (list == null)) {
					String url2 = data.optString("url") + "?vid=" + vid + filename;
					String title2 = data.optString("title");
					String img2 = data.optString("picture");
					builder.append(buildItem(title2, 1, img2.replace("/sp120/", "/sp300/"), url2));
				} else {
					if (list != null) {
						// When the response has no quoted "id" value anywhere, ids are read as
						// longs; otherwise they are read as strings.
						boolean numericIds = !result.contains("\"id\":\"");
						String showTitle = data.optString("title");
						
						for (int i = 0; i < list.length(); ++i) {
							JSONObject item = list.getJSONObject(i);
							if ((item == null) || (!item.has("url")) || (!item.has("name")) || (!item.has("picture")) || (!item.has("id")))
								continue;
							childSize++;
							// cid is compared with the vid from playlink to choose index, and also
							// becomes the vid query of the item link.
							String cid = numericIds ? String.valueOf(item.optLong("id")) : item.optString("id");
							if (vid.equals(cid)) {
								index = childSize;
							}
							String ititle = item.optString("name");
							String img = item.optString("picture").replace("/sp120/", "/sp300/");
							String url3 = item.optString("url") + "?vid=" + cid;
							// Titles are the show title and the episode name joined by a space,
							// trimmed in case either is empty.
							builder.append(buildItem((showTitle + " " + ititle).trim(), childSize, img, url3));
						}
					} else {
						// With a pid but no list, the parent programme is fetched by pid and its
						// episodes are listed the same way.
						String result2 = LiveHelper.get().httpGet("http://api.v.pptv.com/api/openapi/channel.json?episode=9999&id=" + pid);
						
						if ((!TextUtils.isEmpty(result2)) && (result2.contains("\"episodes\":[{"))) {
							boolean numericIds = !result2.contains("\"id\":\"");
							
							json = new JSONObject(result2);
							data = json.optJSONObject("data");
							
							if (data.has("title")) {
								String showTitle = data.optString("title");
								list = data.optJSONArray("episodes");
								
								for (int i = 0; i < list.length(); ++i) {
									JSONObject item = list.getJSONObject(i);
									if ((item == null) || (!item.has("url")) || (!item.has("name")) || (!item.has("picture")) || (!item.has("id")))
										continue;
									childSize++;
									String cid = numericIds ? String.valueOf(item.optLong("id")) : item.optString("id");
									if (vid.equals(cid)) {
										index = childSize;
									}
									String ititle = item.optString("name");
									String img = item.optString("picture").replace("/sp120/", "/sp300/");
									String url3 = item.optString("url") + "?vid=" + cid;
									builder.append(buildItem((showTitle + " " + ititle).trim(), childSize, img, url3));
								}
							}
						}
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// The pid hash uses pid when it is at least 1, otherwise vid.
		return buildResult(1, null, "pptv", sourceName, LiveHelper.get().md5(pid >= 1 ? pid + "" : vid), childSize, builder.toString(), url, index);
	}
	
	/**
	 * Lists episodes page by page. vid and pid are read from the page script, and pid must be
	 * numeric and not "0" before any episode request is made. The do-while keeps requesting while
	 * page is at most pageSize, which is set from the episode cnt.
	 */
	private String parseLetv(String url) {
		int totalSize = 0;
		int index = 0;
		String html = null;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();

		String vid = "";
		String pid = "";

		try {
			html = LiveHelper.get().httpGet(url);

			if ((!TextUtils.isEmpty(html)) && (html.contains("pid:")))
			{
				if (html.contains("vid:")) {
					vid = LiveHelper.get().ps(html, "vid:([0-9]+),");
				}
				pid = LiveHelper.get().ps(html, "pid:([0-9]+),");

				if ((TextUtils.isEmpty(pid)) || ("0".equals(pid)) || (!LiveHelper.get().isNumeric(pid)))
					;
				else {
					int page = 0; int pageSize = 1;

					do {
						page++;

						String result = LiveHelper.get().httpGet("http://d.api.m.le.com/card/dynamic?id=" + pid + "&vid=" + vid + "&platform=pc&type=episode&isvip=1&page=" + page);

						if (!TextUtils.isEmpty(result) && result.contains("\"videolist\":[{")) {
							JSONObject json = new JSONObject(result);
							JSONObject data = json.optJSONObject("data");
							JSONObject episode = data.optJSONObject("episode");

							if (episode.has("cnt") && pageSize < 2) {
								// cnt/100 is integer division done before Math.ceil. So cnt 250
								// gives 2, and the loop requests pages 1, 2 and 3, because page 2
								// still passes page <= pageSize. cnt 50 gives 0, and only page 1
								// is requested.
								pageSize = (int)Math.ceil(episode.optInt("cnt") / 100);
							}

							JSONArray videolist = episode.optJSONArray("videolist");

							for (int i = 0; i < videolist.length(); ++i) {
								JSONObject item = videolist.getJSONObject(i);
								if ((item == null) || (!item.has("vid")) || (!item.has("url")) || (!item.has("title")) || (!item.has("pic")) || (!item.has("episode")))
									continue;
								totalSize++;
								// The vid is compared as text with each item's vid read as an int.
								if (vid.equals(String.valueOf(item.optInt("vid")))) {
									index = totalSize;
								}
								String title = item.optString("title");
								String img = item.optString("pic");
								String url2 = item.optString("url");
								builder.append(buildItem(title, totalSize, img, url2));
							}
						}
					}
					while (page <= pageSize);
				}
			}
		}
		catch (Throwable e)
		{
		}

		// pid is hashed when present, otherwise vid.
		return buildResult(0, html, "letv", sourceName, LiveHelper.get().md5(!TextUtils.isEmpty(pid) ? pid : vid), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists a playlist in one request. Pages on the m.tv.sohu.com host are read through httpGet,
	 * and others through Get as GBK. The page must declare a playlistId, and vid comes from var
	 * vid or a vid: entry. Items are numbered by showDate when it is positive, otherwise by
	 * running position, and index follows the same rule for the entry whose vid matches.
	 */
	private String parseSohu(String url)
	{
		int totalSize = 0;
		int index = 0;
		String id = "";
		String vid = "";
		String feedurl = "";
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String html = null;

		try
		{
			html = url.contains("m.tv.sohu.com") ? LiveHelper.get().httpGet(url) : LiveHelper.get().Get(url, "GBK");
			if ((!TextUtils.isEmpty(html)) && (html.contains("var playlistId=\"")))
			{
				if ((html.contains("var vid=\""))) {
					vid = LiveHelper.get().ps(html, "var vid=\"([0-9]+)\"");
				} else if ((html.contains("vid:"))) {
					vid = LiveHelper.get().ps(html, "vid:([0-9]+),");
				}
				id = LiveHelper.get().ps(html, "var playlistId=\"([0-9]+)\"");

				if ((TextUtils.isEmpty(id)) || ("0".equals(id)) || (!LiveHelper.get().isNumeric(id)))
					;
				else {
					// A single page of up to 100000 entries is requested, so there is no paging
					// loop.
					feedurl = String.format("http://pl.hd.sohu.com/videolist?playlistid=%s&pagenum=%d&pagesize=%d&encoding=utf-8", new Object[] { id, Integer.valueOf(1), Integer.valueOf(100000) });

					String result = LiveHelper.get().httpGet(feedurl);

					if ((!TextUtils.isEmpty(result)) && (result.contains("\"videos\":[{")))
					{
						JSONObject json = new JSONObject(result);
						JSONArray list = json.optJSONArray("videos");

						for (int i = 0; i < list.length(); ++i) {
							JSONObject item = list.getJSONObject(i);

							if ((item == null) || (!item.has("pageUrl")) || (!item.has("name")) || (!item.has("largePicUrl")) || (!item.has("vid")) || (!item.has("order")))
								continue;
							totalSize++;
							int showDate = 0;
							if (item.has("showDate")) {
								showDate = item.optInt("showDate");
							}
							String itemVid = item.optString("vid");
							if (vid.equals(itemVid)) {
								// index may therefore be a showDate number rather than a list
								// position.
								if (showDate > 0)
									index = showDate;
								else {
									index = totalSize;
								}
							}
							String title = item.optString("name");
							String img = item.optString("largePicUrl");
							String url2 = item.optString("pageUrl") + "?vid=" + itemVid;
							builder.append(buildItem(title, (showDate > 0) ? showDate : totalSize, img, url2));
						}
					} else {
						totalSize = 0;
					}
				}
			}
		} catch (Throwable e) {
		}

		// The pid hash uses the playlist id, or vid when the playlist id is empty or "0".
		return buildResult(0, html, "sohu", sourceName, LiveHelper.get().md5(((TextUtils.isEmpty(id)) || ("0".equals(id))) ? vid : id), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists a video set by its id. The set id is the path segment after /video/, taken outside the
	 * try; for example, .../video/C123/abc.shtml gives "C123". The current vid comes from a
	 * /vodplay/ segment, from the last path segment of a URL without .shtml, or else from
	 * videoCenterId in the fetched page. Up to 1000 entries are requested.
	 */
	private String parseCntv(String url)
	{
		int totalSize = 0;
		int index = 0;
		String html = null;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String vid = "";
		String cid = url.split("/video/")[1].split("/")[0];

		try {
			if (!TextUtils.isEmpty(cid)) {
				// For example, .../video/C123/vodplay/v9/ gives v9.
				if (url.contains("/vodplay/"))
					vid = LiveHelper.get().ps(url, "/vodplay/(.*?)/");
				else if ((url.contains("/video/")) && (!url.contains(".shtml"))) {
					// The text after the last slash, so .../video/C123/v9 gives v9.
					vid = LiveHelper.get().ps(url, "/([^/]*)$");
				} else {
					html = LiveHelper.get().httpGet(url);
					if ((!TextUtils.isEmpty(html)) && (html.contains("videoCenterId\",\"")))
					{
						vid = LiveHelper.get().ps(html, "videoCenterId\",\"([a-z0-9]+)\"");
					}
				}
				String vUrl = "http://api.cntv.cn/video/videolistById?serviceId=cbox&vsid=" + cid + "&em=1&n=1000&p=1";

				String result = LiveHelper.get().httpGet(vUrl);

				if ((!TextUtils.isEmpty(result)) && (result.contains("\"video\":[{")))
				{
					JSONObject json = new JSONObject(result);
					JSONArray list = json.optJSONArray("video");

					for (int i = 0; i < list.length(); ++i) {
						JSONObject item = list.getJSONObject(i);
						if ((item == null) || (!item.has("url")) || (!item.has("t")) || (!item.has("img")) || (!item.has("vid")))
							continue;
						totalSize++;
						String episodeId = item.optString("vid");
						if (vid.equals(episodeId)) {
							index = totalSize;
						}
						String title = item.optString("t");
						String img = item.optString("img");
						String url2 = item.optString("url");
						builder.append(buildItem(title, totalSize, img, url2));
					}
				}
			}
		} catch (Throwable e) {
		}
		// Only the page-fetching case fills html. Otherwise buildTitle downloads the page itself.
		return buildResult(0, html, "cntv", sourceName, LiveHelper.get().md5(cid), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists a show's series through an API. The id is gFileName's result with a leading "id_" part
	 * removed, so id_XAbc gives XAbc. Items are numbered by each entry's video_stage, and index is
	 * that stage for the entry whose videoid matches, so the numbers follow the API rather than
	 * the list position.
	 */
	private String parseYouku(String url)
	{
		int totalSize = 0;
		int index = 0;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();

		try
		{
			String vid = LiveHelper.get().gFileName(url, Boolean.valueOf(false));
			if ((!TextUtils.isEmpty(vid)) && (vid.contains("_"))) {
				String[] parts = vid.split("_");
				if ((parts.length > 1) && ("id".equals(parts[0])))
					vid = parts[1].trim();
			}
			if (!TextUtils.isEmpty(vid))
			{
				String result = LiveHelper.get().httpGet("http://api.3g.youku.com/layout/phone3_0/shows/" + vid + "/series?pid=YOUR_YOUKU_PID");

				if ((!TextUtils.isEmpty(result)) && (result.contains("\"results\":[{"))) {
					JSONObject json = new JSONObject(result);
					JSONArray list = json.optJSONArray("results");

					for (int i = 0; i < list.length(); ++i) {
						JSONObject item = list.getJSONObject(i);

						if ((item == null) || (!item.has("title")) || (!item.has("videoid")) || (!item.has("img")) || (!item.has("video_stage")))
							continue;
						totalSize++;
						String itemVid = item.optString("videoid");
						// getInt throws when video_stage is not a number, and the catch then ends
						// the whole list at that entry.
						int index2 = item.getInt("video_stage");
						String title = item.optString("title");
						if (item.has("title_store")) {
							// title_store, when present, replaces the plain title.
							title = item.optString("title_store");
						}

						if (vid.equals(itemVid)) {
							index = index2;
						}
						String url2 = String.format("http://v.youku.com/v_show/id_%s.html", new Object[] { itemVid });
						String img = item.optString("img");
						builder.append(buildItem(title, index2, img, url2));
					}
				}
			}
		}
		catch (Throwable e) {
		}
		// The whole URL is hashed for the pid.
		return buildResult(0, null, "youku", sourceName, LiveHelper.get().md5(url), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists a playlist or an album from a page. The page's icode marks the current episode. A
	 * /listplay/ URL takes its id from the path and uses the list endpoint, while an /albumplay/
	 * URL takes the lid from the page and uses the album endpoint. Nothing is requested unless
	 * both a template and an id were found.
	 */
	private String parseTudou(String url)
	{
		int totalSize = 0;
		int index = 0;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String id = "";
		String currentCode = "";

		String uri = "";
		String html = null;

		try
		{
			html = LiveHelper.get().httpGet(url);

			if (!TextUtils.isEmpty(html)) {
				if (html.contains("icode: '")) {
					currentCode = LiveHelper.get().ps(html, "icode: '(.*?)'");
				}
				if (url.contains("/listplay/")) {
					// /listplay/abc/def.html gives "abc", and /listplay/abc.html also gives "abc"
					// after the .htm cut below.
					id = url.split("/listplay/")[1].split("/")[0];
					if (id.contains(".htm")) {
						id = id.split("\\.htm")[0];
					}
					uri = "http://www.tudou.com/crp/plist.action?lcode=%s&app=2";
				} else if (url.contains("/albumplay/")) {
					uri = "http://www.tudou.com/crp/alist.action?a=%s&app=4";

					// The lid must be followed by a CR LF pair to match.
					if (html.contains(",lid: "))
						id = LiveHelper.get().ps(html, ",lid: ([0-9]+)\r\n");
				}
			}
			if ((TextUtils.isEmpty(uri)) || (TextUtils.isEmpty(id)))
				;
			else {
				// The id fills the %s in the chosen template.
				String result = LiveHelper.get().httpGet(String.format(uri, new Object[] { id }));

				if ((!TextUtils.isEmpty(result)) && (result.contains("\"items\":[{")))
				{
					JSONObject json = new JSONObject(result);
					JSONArray list = json.optJSONArray("items");

					for (int i = 0; i < list.length(); ++i) {
						JSONObject item = list.getJSONObject(i);

						if ((item == null) || (!item.has("icode")) || (!item.has("kw")) || (!item.has("pic")))
							continue;
						totalSize++;
						String episodeId = item.optString("icode");
						String url2 = String.format("http://www.tudou.com/listplay/%s/%s.html", new Object[] { id, episodeId });

						// An entry with an acode links to the album form; otherwise it links to
						// the list form under the playlist id.
						if (item.has("acode")) {
							String acode = item.optString("acode");
							url2 = String.format("http://www.tudou.com/albumplay/%s/%s.html", new Object[] { acode, episodeId });
						}

						if (currentCode.equals(episodeId)) {
							index = totalSize;
						}
						String title = item.optString("kw");
						String img = item.optString("pic");
						builder.append(buildItem(title, totalSize, img, url2));
					}
				}
			}
		}
		catch (Throwable e) {
		}
		return buildResult(0, html, "tudou", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists the sub-videos of a movie page. The page's G_MOVIEID must be a non-zero number.
	 * G_MOVIE_DATA holds parallel arrays subids, numbers, subnames and attracts, all read at the
	 * same position. Each positive subid becomes an item whose page and picture URLs are built
	 * from a short prefix of the movie id.
	 */
	private String parseKankan(String url)
	{
		int totalSize = 0;
		int index = 0;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();

		String id = "";
		String html = null;

		try
		{
			html = LiveHelper.get().httpGet(url);

			if ((!TextUtils.isEmpty(html)) && (html.contains("var G_MOVIEID = '")) && (html.contains("var G_MOVIE_DATA = {")))
			{
				String gid = LiveHelper.get().ps(html, "var G_MOVIEID = '([0-9]+)'");
				String subId = "";

				if ((html.contains("submovieid:")))
					subId = LiveHelper.get().ps(html, "submovieid:([0-9]+),");

				if ((TextUtils.isEmpty(gid)) || ("0".equals(gid)) || (!LiveHelper.get().isNumeric(gid)))
					;
				else {
					// A movie id longer than three characters uses its first two digits as the
					// prefix, otherwise its first one; for example, 12345 gives "12" and 789 gives
					// "7".
					if (gid.length() > 3)
						id = gid.substring(0, 2);
					else {
						id = gid.substring(0, 1);
					}
					// The object literal ends at the first semicolon after the assignment.
					String data = LiveHelper.get().cut(html, "var G_MOVIE_DATA = ", ";");

					if ((!TextUtils.isEmpty(data)) && (data.contains("subids:")))
					{
						JSONObject root = new JSONObject(data.trim());

						if ((root.has("subids")) && (root.has("subnames")) && (root.has("attracts")) && (root.has("numbers")))
						{
							JSONArray subids = root.optJSONArray("subids");
							JSONArray numbers = root.optJSONArray("numbers");
							JSONArray subnames = root.optJSONArray("subnames");
							JSONArray attracts = root.optJSONArray("attracts");

							for (int i = 0; i < subids.length(); ++i) {
								int number = numbers.optInt(i);
								// getInt throws for a non-numeric subid, while optInt and
								// optString fill gaps in the other arrays with 0 and "".
								int subid = subids.getInt(i);
								String subname = subnames.optString(i);
								String attract = attracts.optString(i);

								if (subid > 0) {
									totalSize++;
									if (!TextUtils.isEmpty(attract)) {
										// A non-empty attract text is appended to the name after a
										// space.
										subname = subname + " " + attract;
									}
									String url2 = String.format("http://vod.kankan.com/v/%s/%s/%d.shtml", new Object[] { id, gid, Integer.valueOf(subid) });
									// The picture URL uses number for the file name and subid as
									// the rd query.
									String img = String.format("http://img.movie.kankan.kanimg.com/submovie_img/%s/%s/%d_1_115x70.jpg?rd=%d", new Object[] { id, gid, Integer.valueOf(number), Integer.valueOf(subid) });

									// index is the running position of the sub-video whose id
									// equals submovieid from the page.
									if (subId.equals(new StringBuilder().append(subid).append("").toString())) {
										index = totalSize;
									}
									builder.append(buildItem(subname, totalSize, img, url2));
								}
							}
						}
					}
				}
			}
		}
		catch (Throwable e) {
		}
		// The pid hash is of the short prefix, not of the movie id.
		return buildResult(0, html, "kankan", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists clips for one show through a paged API. The clip id comes from the URL path, and only
	 * items of type 4 are kept. index is the kept item whose videoId contains gFileName's result.
	 * The first kept item also sets isTV, which becomes isIdx in the response.
	 */
	private String parseImgo(String url)
	{
		int pageSize = 1;
		int totalSize = 0;
		int page = 0;
		int index = 0;
		int isTV = -1;
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String id = "0";

		try
		{
			String vid = LiveHelper.get().gFileName(url, Boolean.valueOf(false));
			// The path /b/123/456.html splits into "", "b", "123" and "456.html", so id is "123";
			// for a /v/ path the id is segment 3.
			String[] pathSegments = new URL(url).getPath().split("/");
			if (pathSegments.length > 2) {
				if ("b".equals(pathSegments[1])) {
					id = pathSegments[2];
				} else if ("v".equals(pathSegments[1])) {
					id = pathSegments[3];
				}
			}
			do
			{
				// the API counts pages from 1
				String result = LiveHelper.get().httpGet("http://mobile.api.hunantv.com/v8/video/list?appVersion=5.5.1&fstlvlType=1&clipId=" + id + "&device=iPhone&osType=ios&osVersion=10.2&pageCount=" + (page + 1));

				if ((!TextUtils.isEmpty(result)) && (result.contains("\"list\":[{"))) {
					JSONObject root = new JSONObject(result);
					JSONObject data = root.optJSONObject("data");
					JSONArray list = data.optJSONArray("list");

					if (pageSize == 1) {
						// pageTotal is read while pageSize is still 1. With pageTotal 3 the loop
						// sends pageCount 1, 2 and 3 and stops when ++page reaches 3. A missing
						// pageTotal gives 0 and ends the loop after the first request.
						pageSize = data.optInt("pageTotal");
					}
					for (int i = 0; i < list.length(); ++i) {
						JSONObject item = list.getJSONObject(i);
						// optInt gives 0 for a missing type, so such items are dropped too.
						if (4 != item.optInt("type"))
							continue;
						totalSize++;
						String title = item.optString("desc");
						String img = item.optString("image");
						String clipId = item.optString("clipId");
						String videoId = item.optString("videoId");
						String title2 = title + " " + item.optString("name");

						// Matching is by containment, so vid only has to appear inside videoId.
						if (videoId.contains(vid)) {
							index = totalSize;
						}
						// The first kept item decides the flag: 1 if its desc is exactly a
						// YYYY-MM-DD date, 0 otherwise. It stays -1 when no item is kept, and is
						// passed to buildResult as isIdx.
						if (isTV == -1) {
							Pattern pattern = Pattern.compile("([0-9]{4})\\-([0-9]{2})\\-([0-9]{2})");
							Matcher matcher = pattern.matcher(title);
							if (matcher.matches())
								isTV = 1;
							else {
								isTV = 0;
							}
						}
						// Item links use the /b/ path form that the id parsing above reads.
						String url2 = "http://www.mgtv.com/b/" + clipId + "/" + videoId + ".html";
						builder.append(buildItem(title2, totalSize, img, url2));
					}

				}

			}
			while (++page < pageSize);

			// With nothing kept, an untitled item for the URL is added as index 1 while totalSize
			// stays 0.
			if (totalSize < 1) {
				index = 1;
				builder.append(buildItem("", 1, "", url));
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return buildResult(isTV, null, "imgo", sourceName, LiveHelper.get().md5(id), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists the episodes of a cover page. For a non-mobile URL, the canonical link gives a cover
	 * id and vid, and the mobile cover page is fetched instead. The page then supplies vid,
	 * cover_id, a title for the title field, and the video_ids array. More than 100 ids become
	 * items numbered only by position; otherwise titled entries are read from the tlux.dispatch
	 * list. When nothing is listed, the URL stands in as a single item.
	 */
	private String parseQq(String url)
	{
		LiveHelper.get().set(url);
		int index = 0;
		int totalSize = 0;
		String coverId = "";
		String html = null;
		String vid = LiveHelper.get().R.get("vid");

		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();

		try
		{
			html = url.contains("m.v.qq.com") ? LiveHelper.get().Get(url) : LiveHelper.get().httpGet(url);

			if ((!url.contains("m.v.qq.com")) && (!TextUtils.isEmpty(html)) && (html.contains("link rel=\"canonical\" href=\"")))
			{
				String[] canonicalParts = LiveHelper.get().cut(html, "link rel=\"canonical\" href=\"", "\"").split("/");

				boolean isCover = false;

				for (int i = 0; i < canonicalParts.length; ++i) {
					if (!TextUtils.isEmpty(canonicalParts[i]))
					{
						if ("cover".equals(canonicalParts[i])) {
							isCover = true;
						} else if (isCover && (TextUtils.isEmpty(coverId)) && (canonicalParts[i].length() > 11)) {
							coverId = canonicalParts[i].split("\\.")[0];
						} else if ((!TextUtils.isEmpty(coverId)) && (TextUtils.isEmpty(vid))) {
							vid = canonicalParts[i].split("\\.")[0]; break;
						}
					}
				}
				if (!TextUtils.isEmpty(coverId)) {
					String vidPath = !TextUtils.isEmpty(vid) ? "/" + vid : "";
					// The mobile path uses the first character of coverId as a folder, so coverId
					// abcdefghijkl gives /cover/a/abcdefghijkl, plus /vid when vid is known.
					html = LiveHelper.get().Get("https://m.v.qq.com/cover/" + coverId.substring(0, 1) + "/" + coverId + vidPath + ".html");
				}
			}

			if (!TextUtils.isEmpty(html)) {
				if ((html.contains("\"vid\":\""))) {
					// Values found in the page replace those from the query and from the canonical
					// link.
					vid = LiveHelper.get().cut(html, "\"vid\":\"", "\"");
				}
				if ((html.contains("\"cover_id\":\""))) {
					coverId = LiveHelper.get().cut(html, "\"cover_id\":\"", "\"");
				}
				if ((html.contains("\"title\":\""))) {
					// Storing the title here keeps buildTitle from scraping the page.
					title = LiveHelper.get().cut(html, "\"title\":\"", "\"");
				}
				if ((html.contains("\"video_ids\":["))) {
					String cids = LiveHelper.get().cut(html, "\"video_ids\":[", "]");
					// The array body is wrapped in brackets again so it parses as a JSON array.
					JSONArray cidList = new JSONArray("[" + cids + "]");

					// Long lists skip the per-episode titles and name the items "1", "2", "3" and
					// so on.
					if (cidList.length() > 100) {
						for (int x = 0; x < cidList.length(); ++x) {
							totalSize++;
							String itemVid = cidList.optString(x);

							if (itemVid.equals(vid))
								index = totalSize;
							builder.append(buildItem("" + totalSize, totalSize, "", "https://v.qq.com/x/cover/" + coverId + "/" + itemVid + ".html"));
						}

					}
					else if ((html.contains("tlux.dispatch('$videos',")))
					{
						String listJson = LiveHelper.get().cut(html, "tlux.dispatch('$videos',", ");").trim();
						JSONObject json = new JSONObject(listJson);
						JSONArray vids = json.optJSONArray("list");

						for (int i = 0; i < vids.length(); ++i) {
							JSONObject vobject = vids.optJSONObject(i);

							// Entries without vid or title are skipped, as are trailers
							// (is_trailer not 0).
							if ((!vobject.has("vid")) || (!vobject.has("title")) || (vobject.optInt("is_trailer") != 0))
								continue;
							totalSize++;
							String itemVid = vobject.optString("vid");
							if (itemVid.equals(vid))
								index = totalSize;
							String title = vobject.optString("title");
							builder.append(buildItem(title, totalSize, "", "https://v.qq.com/x/cover/" + coverId + "/" + itemVid + ".html"));
						}
					}
				}
			}
		}
		catch (Throwable e) {
			e.printStackTrace();
		}

		if (totalSize == 0) {
			totalSize = 1;
			index = 1;
			builder.append(buildItem("1", 1, "", url));
			// gFileName's result then becomes the pid source in place of a cover id.
			coverId = LiveHelper.get().gFileName(url, Boolean.valueOf(false));
		}
		// html is the mobile cover page when one was fetched, so buildTitle reuses it.
		return buildResult(0, html, "qq", sourceName, LiveHelper.get().md5(coverId), totalSize, builder.toString(), url, index);
	}

	/**
	 * Lists the episodes of an album page in one of two ways. When the page lacks a usable
	 * sourceId or tvYear, the album list is paged through avlist. Otherwise sdlst gives keys with
	 * lists of values, and sdvlst is queried for those combinations in batches. The vid from the
	 * page's player attribute sets index, and failures are swallowed.
	 */
	private String parseIqiyi(String url)
	{
		int totalSize = 0;
		int index = 0;
		String albumId = "";
		String sourceName = getSourceName(url);
		StringBuffer builder = new StringBuffer();
		String sourceId = "";
		String html = null;
		String tvYear = "";

		try
		{
			html = LiveHelper.get().httpGet(url);

			if (!TextUtils.isEmpty(html)) {
				if ((html.contains("cid:")) && (html.contains("albumId:"))) {
					// Each value is taken from a key:value pair ending in a comma in the page
					// script, then trimmed.
					String cid = LiveHelper.get().ps(html, "cid:(.*?),").trim();
					albumId = LiveHelper.get().ps(html, "albumId:(.*?),").trim();

					if ((html.contains("sourceId:"))) {
						sourceId = LiveHelper.get().ps(html, "sourceId:(.*?),").trim();
					}
					if ((html.contains("tvYear:"))) {
						tvYear = LiveHelper.get().ps(html, "tvYear:([0-9]+),");

						tvYear = tvYear != null ? tvYear.trim() : "";
					}
					String vid = "";
					if ((html.contains("data-player-videoid=\""))) {
						vid = LiveHelper.get().ps(html, "data-player-videoid=\"([a-z0-9]+)\"");
					}

					// A sourceId of "0" counts as missing.
					if ((TextUtils.isEmpty(sourceId)) || (TextUtils.isEmpty(tvYear)) || ("0".equals(sourceId)))
					{
						int page = 0; int pageSize = 1;
						do {
							// page is pre-incremented, so the first request is page 1.
							String result = LiveHelper.get().httpGet("http://cache.video.qiyi.com/jp/avlist/" + albumId + "/" + ++page + "/");

							if ((!TextUtils.isEmpty(result)) && (result.contains("\"vlist\":")))
							{
								// The response starts with a "var tvInfoJs=" assignment, which is
								// removed so the rest parses as JSON.
								JSONObject root = new JSONObject(result.replace("var tvInfoJs=", ""));

								JSONObject data = root.optJSONObject("data");

								if (pageSize == 1) {
									int pp = data.optInt("pp");
									// pt/pp is integer division, so pt 45 and pp 20 give 2. The
									// do-while then requests pages 1, 2 and 3, because page 2
									// still passes page <= pageSize. A pp of 0 throws
									// ArithmeticException, which the outer catch absorbs.
									pageSize = (int)Math.ceil(data.optInt("pt") / pp);
								}
								if ((data.has("vlist")) && (data.has("aid"))) {
									int aid = data.optInt("aid");
									JSONArray vlist = data.optJSONArray("vlist");

									for (int i = 0; i < vlist.length(); ++i) {
										JSONObject item = vlist.optJSONObject(i);
										if ((item == null) || (!item.has("vn")) || (!item.has("vpic")) || (!item.has("vurl")) || (!item.has("id")) || (!item.has("vid")))
											continue;
										totalSize++;
										String itemVid = item.optString("vid");
										// Item links carry tvid, vid and aid as query parameters.
										String url2 = item.optString("vurl") + "?tvid=" + item.optString("id") + "&vid=" + itemVid + "&aid=" + aid;

										if (vid.equals(itemVid)) {
											index = totalSize;
										}
										String title = item.optString("vn");
										String img = item.optString("vpic");
										builder.append(buildItem(title, totalSize, img, url2));
									}
								}
							}
						}
						while (page <= pageSize);
					}
					else {
						String result = LiveHelper.get().httpGet(String.format("http://cache.video.qiyi.com/jp/sdlst/%s/%s/", new Object[] { cid, sourceId }));

						if ((!TextUtils.isEmpty(result)) && (result.contains("\"data\":{\"")))
						{
							JSONObject root = new JSONObject(result.replace("var tvInfoJs=", ""));

							JSONObject data = root.optJSONObject("data");
							Iterator<String> it = data.keys();
							List<String> list = new ArrayList<>();
							while (it.hasNext()) {
								String key = it.next();
								JSONArray dates = data.optJSONArray(key);
								for (int i = 0; i < dates.length(); ++i) {
									// Each key is joined to each of its values; for example, key
									// "A" with values "1" and "2" gives "A1" and "A2".
									list.add(String.format("%s%s", new Object[] { key, dates.optString(i) }));
								}
							}
							if (list.size() > 0) {
								int listSize = list.size();
								int i = 0;
								String yearParams = "";
								// request the episodes in batches of up to four years
								while (i < listSize) {
									// Six entries give one request with four tvYear parameters and
									// a second with two, and i advances past every entry used.
									yearParams = "&tvYear=" + list.get(i++);
									if (i < listSize)
										yearParams = yearParams + "&tvYear=" + list.get(i++);
									if (i < listSize)
										yearParams = yearParams + "&tvYear=" + list.get(i++);
									if (i < listSize) {
										yearParams = yearParams + "&tvYear=" + list.get(i++);
									}
									if (!TextUtils.isEmpty(yearParams)) {
										result = LiveHelper.get().httpGet(String.format("http://cache.video.qiyi.com/jp/sdvlst/latest?key=sdvlist&categoryId=%s&sourceId=%s%s", new Object[] { cid, sourceId, yearParams }));

										if ((!TextUtils.isEmpty(result)) && (result.contains("\"data\":{\"")))
										{
											root = new JSONObject(result.replace("var tvInfoJs=", ""));

											data = root.optJSONObject("data");
											it = data.keys();
											while (it.hasNext())
											{
												JSONObject item;
												// Each key of data holds an object whose own data
												// array lists the episodes.
												JSONArray list2 = data.optJSONObject(it.next()).optJSONArray("data");
												for (int ii = 0; ii < list2.length(); ++ii) {
													item = list2.optJSONObject(ii);

													if ((item == null) || (!item.has("tvPicUrl")) || (!item.has("aId")) || (!item.has("tvYear")) || (!item.has("vUrl")) || (!item.has("tvId")) || (!item.has("aName")) || (!item.has("vid")))
														continue;
													totalSize++;
													int aid = item.optInt("aId");
													String itemVid = item.optString("vid");
													String tvYear2 = item.optString("tvYear");
													String url2 = item.optString("vUrl") + "?tvid=" + item.optString("tvId") + "&vid=" + itemVid + "&aid=" + aid;

													if (vid.equals(itemVid)) {
														index = totalSize;
													}
													String img = item.optString("tvPicUrl");
													String title = item.optString("aName");
													// Titles are the entry's tvYear followed by a space
													// and the album name.
													builder.append(buildItem(tvYear2 + " " + title, totalSize, img, url2));
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		catch (Throwable e) {
		}
		// The pid hash uses albumId, which is "" when the page had none.
		return buildResult(0, html, "iqiyi", sourceName, LiveHelper.get().md5(albumId), totalSize, builder.toString(), url, index);
	}

	/**
	 * Clears the shared state, then routes the URL to one parser by its scheme and host
	 * substrings, where the first match wins. Empty or direct video URLs, and URLs that no check
	 * claims, get a single-item response.
	 */
	public String playlist(String url)
	{
		// Both shared values are cleared first, so a title or page from an earlier call cannot
		// reach this response.
		HTML = "";
		title = "";

		if ((TextUtils.isEmpty(url)) || (LiveHelper.get().isVideo(url)))
		{
			// An empty URL or a direct video file yields one item, which buildResult builds from
			// the URL.
			return buildResult(0, null, "video", getSourceName(url), LiveHelper.get().md5(url), 1, "", url, 1);
		}

		if (url.startsWith("xunlei://")) {
			return parseXunlei(url);
		}
		if (url.startsWith("http")) {
			// These specific hosts are checked before the broader ones below; for example, the
			// share host is checked before any ".qq.com/" check.
			if (url.contains("urlxf.qq.com/?")) {
				return parseQqFile(url);
			}
			if (url.contains("pan.baidu.com/wap/view")) {
				return parseBaiduPan(url);
			}
			if (url.contains("live.letv.com/")) {
				// Live-channel pages get a fixed label, and buildTitle then looks up the channel
				// name.
				return buildResult(0, null, "letv_live", "乐视直播", LiveHelper.get().md5(url), 1, "", url, 1);
			}
			if ((url.contains(".douyutv.com/")) || (url.contains(".douyu.tv/")) || (url.contains(".douyu.com/"))) {
				return parseDouyu(url);
			}
			if (url.contains(".baofeng.")) {
				// A URL on this host that lacks /play/ or .htm is not claimed here and continues
				// to the checks below.
				if ((url.contains("/play/")) && (url.contains(".htm"))) {
					return parseBaofeng(url);
				}
			} if (url.contains(".yinyuetai.com/video")) {
				return parseYinyuetaiVideo(url);
			}
			if (url.contains(".yinyuetai.com/playlist/")) {
				return parseYinyuetaiPlaylist(url);
			}
			if (url.contains(".wasu.cn/")) {
				return parseWasu(url);
			}
			if (url.contains(".fun.tv/")) {
				return parseFun(url);
			}
			if (url.contains(".fantasy.tv")) {
				return parseFantasy(url);
			}
			if (url.contains(".cntv.cn/video/")) {
				return parseCntv(url);
			}
			// The season host is checked before the /video/av form, and parseBangumi resolves it
			// to an av URL.
			if (url.contains("bangumi.bilibili.com")) {
				return parseBangumi(url);
			}
			if (url.contains(".bilibili.com/video/av")) {
				return parseBilibili(url);
			}
			if (url.contains("m.zimuzu.tv/resource/item")) {
				return parseZimuzu(url);
			}
			// The remaining hosts are parsed only when the URL contains .htm, which also covers
			// .html. A .shtml URL has no ".htm" substring and goes to the branch below.
			if (url.contains(".htm")) {
				if (url.contains(".pptv.com/")) {
					return parsePptv(url);
				}
				if ((url.contains(".le.com/")) || (url.contains(".letv.com/"))) {
					return parseLetv(url);
				}
				if (url.contains(".youku.com/")) {
					return parseYouku(url);
				}
				if (url.contains(".tudou.com/")) {
					return parseTudou(url);
				}
				if ((url.contains(".mgtv.com/")) || (url.contains(".hunantv.com/"))) {
					return parseImgo(url);
				}
				if (url.contains(".qq.com/")) {
					return parseQq(url);
				}
				if (url.contains(".iqiyi.com/")) {
					return parseIqiyi(url);
				}
			}
			else if (url.contains(".shtml")) {
				if (url.contains("tv.sohu.com/")) {
					return parseSohu(url);
				}
				if (url.contains("vod.kankan.com/v/")) {
					return parseKankan(url);
				}
			}
		}
		// Anything not claimed above, including every scheme other than xunlei and http, gets a
		// single-item response labelled by getSourceName.
		return buildResult(0, null, "video", getSourceName(url), LiveHelper.get().md5(url), 1, "", url, 1);
	}
}
