/*
 * Background step of the programme-guide load: it asks the API client for one channel's listing on
 * one date, then posts the raw JSON to EpgParseTask on the main thread with the list and adapter
 * to fill.
 */
package com.prirara.media;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import java.util.ArrayList;

class EpgFetchTask implements Runnable {
	private final String					epgSource;
	private final String					channelId;
	private final String					date;
	private final ArrayList					results;
	private final boolean					replay;
	private final SimpleAdapter				adapter;
	final TvBackPopup	owner;

	EpgFetchTask(TvBackPopup owner, String epgSource,
			String channelId, String date,
			ArrayList results,
			boolean replay,
			SimpleAdapter adapter) {
		this.owner = owner;
		this.epgSource = epgSource;
		this.channelId = channelId;
		this.date = date;
		this.results = results;
		this.replay = replay;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		// A source that is empty or at most two characters long makes no request, so no parse task
		// runs and the list keeps the null adapter set by refEpgList.
		if (!TextUtils.isEmpty(this.epgSource) && this.epgSource.length() > 2) {
			String json = this.owner.apiClient.tvEPG(this.channelId,
					this.epgSource, this.date);
			if (!TextUtils.isEmpty(json)) {
				this.owner.mainHandler.post(
						new EpgParseTask(this, json, this.results, this.replay,
								this.adapter));
			}
		}
	}
}
