/*
 * Runs on the main thread to turn the guide JSON into list rows, mark the programme airing now,
 * and attach the prepared adapter to the popup's list before restoring focus.
 */
package com.prirara.media;

import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.prirara.widget.ExceptionReporter;

class EpgParseTask implements Runnable {
	private final String					json;
	private final ArrayList					items;
	private final boolean					replay;
	private final SimpleAdapter				adapter;
	final EpgFetchTask	task;

	EpgParseTask(EpgFetchTask task,
			String json,
			ArrayList items,
			boolean replay,
			SimpleAdapter adapter) {
		this.task = task;
		this.json = json;
		this.items = items;
		this.replay = replay;
		this.adapter = adapter;
	}

	public void run() {
		try {
			// Now comes from the API client's clock, the same clock the parsed start and end
			// stamps are compared against.
			long now = this.task.owner.apiClient.currentTimeMillis();
			JSONArray epgJson = new JSONArray(this.json);
			int i, count = epgJson.length();
			if (count > 0) {
				boolean highlighted = false;
				for (i = 0; i < count; i++) {
					JSONObject entry = epgJson.optJSONObject(i);
					if (entry.has("text") && entry.has("startTime")) {
						long eEnd = this.task.owner.apiClient.date2TimeStamp(entry.optString("endTime"));
						long eStart = this.task.owner.apiClient.date2TimeStamp(entry.optString("startTime"));
						HashMap<String, String> item = new HashMap<String, String>();
						item.put("now", this.task.owner.apiClient.getDate(1, eStart));
						item.put("name", entry.optString("text"));
						item.put("st", eStart + "");
						item.put("et", eEnd + "");
						this.items.add(item);
						// The test is strict on both ends: with start 1000, end 2000 and now 1500
						// the row is highlighted, but now equal to 1000 is not.
						if (now > eStart && now < eEnd) {
							// The row just added, which skipped entries leave behind the JSON index.
							this.task.owner.selectedPosition = this.items.size() - 1;
							highlighted = true;
						}
						// In replay mode, rows before the airing one get the replay label; once
						// highlighted is set, that row and every later row get an empty label,
						// which playReplay treats as not playable.
						if (this.replay) {
							item.put("ts", highlighted ? "" : "可回看");
						} else {
							item.put("ts", "");
						}
					}
				}
			}
		} catch (JSONException e) {
			// A parse failure is reported, and any rows added before it are still shown.
			ExceptionReporter.postCatchedException(e);
		}
		// Also reached after a JSON error or an empty array, so the list still gets this adapter
		// and focus.
		this.task.owner.listView.setAdapter(this.adapter);
		this.task.owner.requestFocus();
	}
}
