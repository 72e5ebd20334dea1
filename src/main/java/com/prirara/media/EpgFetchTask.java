package com.prirara.media;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import java.util.ArrayList;

/**
 * Fetches a channel's program list off the main thread and hands parsing to the main thread.
 */
class EpgFetchTask implements Runnable {
	private final String					epgSource;
	private final String					channelId;
	private final String					date;
	private final ArrayList					results;
	private final boolean					replay;
	private final SimpleAdapter				adapter;
	final TvBackPopup	owner;

	EpgFetchTask(TvBackPopup _instance, String _epgSource,
			String _channelId, String _date,
			ArrayList _results,
			boolean _replay,
			SimpleAdapter _adapter) {
		this.owner = _instance;
		this.epgSource = _epgSource;
		this.channelId = _channelId;
		this.date = _date;
		this.results = _results;
		this.replay = _replay;
		this.adapter = _adapter;
	}

	@Override
	public void run() {
		// Sources that are empty or at most two characters long are never fetched, leaving the
		// list cleared.
		if (!TextUtils.isEmpty(this.epgSource) && this.epgSource.length() > 2) {
			String json = this.owner.apiClient.tvEPG(this.channelId,
					this.epgSource, this.date);
			// An empty response posts nothing, so no adapter is attached.
			if (!TextUtils.isEmpty(json)) {
				this.owner.mainHandler.post(
						new EpgParseTask(this, json, this.results, this.replay,
								this.adapter));
			}
		}
	}
}
