package com.prirara.media;

import android.text.TextUtils;

import com.prirara.widget.ExceptionReporter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 节目单加载
 * 
 */

class EpgLoadTask implements Runnable {
	private final boolean epgEnabled;// 是否启用
	final channel_main owner;
	private final String channelId;
	private final int channelNum;

	EpgLoadTask(channel_main owner, boolean epgEnabled, String channelId, int channelNum) {
		this.owner = owner;
		this.epgEnabled = epgEnabled;
		this.channelId = channelId;
		this.channelNum = channelNum;
	}

	@Override
	public void run() {
		// These defaults are kept when the EPG is off, the id is too short, the response is empty
		// or parsing fails. Progress then stays at 80.
		String currentProgram = "暂无节目单";
		String nextProgram = "暂无节目单";
		double progress = 80;
		// Channel ids of two characters or fewer are never queried.
		if (epgEnabled && !TextUtils.isEmpty(channelId) && channelId.length() > 2) {
			String epg = owner.api.tvEPG(channelNum+"", channelId); // 获取节目单信息
			if (!TextUtils.isEmpty(epg)) {
				try {
					JSONArray epgArray = new JSONArray(epg);
					int arrlength = epgArray.length();
					if (arrlength > 0) {
						long currtime = owner.api.currentTimeMillis();// 获取当前时间
						long starttime = 0;
						JSONObject item = null;
						int count;
						// Scans in list order and stops at the first entry starting after now.
						// Entries lacking text or startTime are skipped.
						for (count = 0; count < arrlength; count++) {
							item = epgArray.optJSONObject(count);
							if (item.has("text") && item.has("startTime")) {
								starttime = owner.api.date2TimeStamp(item.optString("startTime"));

								if (currtime < starttime) {// 第一个尚未开始的节目即为下一节目
									nextProgram = owner.api.getDate(1, starttime) + " " + item.optString("text"); // 下一节目的节目信息
									break;

								}
							}
						}
						// Steps back one entry to the current programme. For example, a next
						// programme at index 3 gives current index 2, and a first entry already
						// upcoming gives -1, which leaves no current programme. If no entry lies in
						// the future, count ends at the last index, fails the range check and
						// falls to the last-entry branch.
						count--;
						// 下一节目之前的那一条为正在播放的节目
						if (count >= 0 && count < (--arrlength)) {
							item = epgArray.optJSONObject(count);
							long endtime = owner.api.date2TimeStamp(item.optString("endTime"));
							starttime = owner.api.date2TimeStamp(item.optString("startTime"));

							// Times are cut to whole seconds before dividing. For example, a 3600
							// s programme started 900 s ago gives 25.
							long totalTime = (endtime - starttime) / 1000; // 秒
																			// 总时长
							long progTime = (currtime - starttime) / 1000; // 秒
																			// 播放进度
							progress = (progTime / (double) totalTime) * 100;
							currentProgram = owner.api.getDate(1, starttime) + " " + item.optString("text");
							 
						} else if (count >= 0) {
							// Falls back to the last entry as the current programme.
							if (epgArray.length() > 0) {
								int len = epgArray.length() - 1;
								item = epgArray.optJSONObject(len);
								long endtime = owner.api.date2TimeStamp(item.optString("endTime"));
								long starttime1 = owner.api.date2TimeStamp(item.optString("startTime"));

								long totalTime = (endtime - starttime1) / 1000;
								long progTime = (currtime - starttime1) / 1000;
								progress = (progTime / (double) totalTime) * 100;
								currentProgram = owner.api.getDate(1, starttime1) + " " + item.optString("text");
								 
							}
							 

						}
					}

				} catch (JSONException e) {
					// Malformed JSON keeps the defaults, and the result is still posted.
					ExceptionReporter.postCatchedException(e);
				}
			}
		}
		// Views are updated only through the handler, never from this task.
		owner.handler.post(new ProgressTextTask(this, progress, nextProgram, currentProgram));
	}
}
