/*
 * Popup that lists a channel's programme guide, either upcoming shows or a week of replays, and
 * lets the user pick a day and a programme. Showing it for a new channel starts a fetch on a
 * thread pool; EpgFetchTask loads JSON, and EpgParseTask fills a fresh adapter on the main thread
 * and calls requestFocus. Day buttons tagged with their dates reload the list through
 * WeekCheckListener, and the key listener shares selectedDay with them. Choosing a replayable row
 * hands its start and end to the host activity and closes the popup half a second later.
 */
package com.prirara.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.yunyue.tv.R;
import com.prirara.widget.listview;
import com.prirara.widget.radiobutton;
import com.prirara.widget.radiogroup;
import com.prirara.widget.textview;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TvBackPopup extends PopupWindow {
	private Context					context;
	listview						listView;
	/**
	 * Shared helper the fetch and parse tasks use for API calls, the clock and date formatting.
	 */
	LiveSourceHelper				apiClient;
	radiogroup						weekGroup;
	private textview				nameView;
	private radiobutton				dayButton1;
	private radiobutton				dayButton2;
	private radiobutton				dayButton3;
	private radiobutton				dayButton4;
	private radiobutton				dayButton5;
	private radiobutton				dayButton6;
	private radiobutton				dayButton7;
	String							epgSource;
	/**
	 * Stays 0 until the first show; show reloads the guide only when the channel id differs.
	 */
	int								channelId		= 0;
	/**
	 * Index 0..6 of the checked day button; 6, the last button, is checked first, and requestFocus
	 * restores the airing row only on that day.
	 */
	int								selectedDay		= 6;
	boolean							replayMode		= false;
	/**
	 * Lets the background fetch post UI work back to the main thread.
	 */
	final Handler					mainHandler		= new Handler(Looper.getMainLooper());
	/**
	 * A cached pool gives each fetch its own thread, so overlapping fetches run side by side
	 * instead of queueing.
	 */
	private final ExecutorService	executor		= Executors.newCachedThreadPool();
	/**
	 * Static, so the activity given to the latest popup is shared by all instances; playReplay
	 * casts it to channel_main.
	 */
	private static Activity			hostActivity	= null;
	/**
	 * Row of the programme airing now, set by EpgParseTask; dismiss overwrites it with the checked
	 * row.
	 */
	int								selectedPosition	= 0;

	public TvBackPopup(Activity act) {
		super(act);
		this.context = act;
		hostActivity = act;
		// Focusable so the popup receives key events.
		setFocusable(true);
		apiClient = LiveSourceHelper.get();
		setBackgroundDrawable(act.getResources().getDrawable(android.R.color.transparent));
		this.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View contentView = inflater.inflate(R.layout.live_back, null);
		setContentView(contentView);
		listView = (listview) contentView.findViewById(R.id.content);
		nameView = (textview) contentView.findViewById(R.id.live_tvback_name);
		weekGroup = (radiogroup) contentView.findViewById(R.id.tv_back_weekdays);
		if (weekGroup != null) {
			// Label the day buttons with the dates from six days ago up to today
			weekGroup.check(weekGroup.getChildAt(this.selectedDay).getId());
			dayButton1 = (radiobutton) weekGroup.findViewById(R.id.tvback_date1);
			dayButton2 = (radiobutton) weekGroup.findViewById(R.id.tvback_date2);
			dayButton3 = (radiobutton) weekGroup.findViewById(R.id.tvback_date3);
			dayButton4 = (radiobutton) weekGroup.findViewById(R.id.tvback_date4);
			dayButton5 = (radiobutton) weekGroup.findViewById(R.id.tvback_date5);
			dayButton6 = (radiobutton) weekGroup.findViewById(R.id.tvback_date6);
			dayButton7 = (radiobutton) weekGroup.findViewById(R.id.tvback_date7);
			String _date;
			String day_of_week;
			int i = 0;
			// daysAgo runs from 6 down to -1: k=7 labels button 1 with six days ago, k=1 labels
			// button 7 with today, and the last pass, for tomorrow, reaches i=7, which no case
			// handles.
			for (int k = 7; k >= 0; k--) {
				_date = formatDaysAgo(k - 1);
				// Only a 10-character yyyy-MM-dd string is used; i advances only on valid dates,
				// so a skipped date would shift later ones one button left.
				if (!TextUtils.isEmpty(_date) && _date.length() == 10) {
					day_of_week = formatDateLabel(_date);
					switch (i) {
					case 0:
						dayButton1.setTag(_date);
						dayButton1.setText(day_of_week);
						break;
					case 1:
						dayButton2.setTag(_date);
						dayButton2.setText(day_of_week);
						break;
					case 2:
						dayButton3.setTag(_date);
						dayButton3.setText(day_of_week);
						break;
					case 3:
						dayButton4.setTag(_date);
						dayButton4.setText(day_of_week);
						break;
					case 4:
						dayButton5.setTag(_date);
						dayButton5.setText(day_of_week);
						break;
					case 5:
						dayButton6.setTag(_date);
						dayButton6.setText(day_of_week);
						break;
					case 6:
						dayButton7.setTag(_date);
						dayButton7.setText(day_of_week);
						break;
					}
					i++;
				}
			}
			// The listener is attached after the initial check, so building the popup does not
			// start a fetch.
			weekGroup.setOnCheckedChangeListener(new WeekCheckListener(this));
		}
		listView.setOnItemClickListener(new ItemClickListener(this));
		listView.setOnKeyListener(new KeyNavListener(this));
	}

	/**
	 * Builds a button label from a yyyy-MM-dd date: substring(5) drops the year and dash, leaving
	 * MM-dd, followed by a CRLF and the weekday name.
	 */
	private String formatDateLabel(String _date) {
		String day_of_week;
		String mmdd = _date.substring(5);
		Calendar _tmp = new GregorianCalendar();
		_tmp.setTimeInMillis(apiClient.date2TimeStamp(_date, "yyyy-MM-dd"));
		int w = _tmp.get(Calendar.DAY_OF_WEEK);
		// Calendar numbers Sunday as 1, so subtracting one maps Sunday to 0 through Saturday to 6.
		w--;
		switch (w) {
		case 0:
			day_of_week = "\r\n周日";
			break;
		case 1:
			day_of_week = "\r\n周一";
			break;
		case 2:
			day_of_week = "\r\n周二";
			break;
		case 3:
			day_of_week = "\r\n周三";
			break;
		case 4:
			day_of_week = "\r\n周四";
			break;
		case 5:
			day_of_week = "\r\n周五";
			break;
		case 6:
			day_of_week = "\r\n周六";
			break;
		default:
			day_of_week = "";
			break;
		}
		return mmdd + day_of_week;
	}

	/**
	 * Acts only in replay mode and only on rows with a non-empty ts label, which EpgParseTask
	 * gives to programmes before the one airing now; st and et hold epoch stamps stored as
	 * strings.
	 */
	void playReplay(int pos) {
		if (this.replayMode && this.listView != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, String> item = (HashMap<String, String>) this.listView.getItemAtPosition(pos);
			if (!TextUtils.isEmpty(item.get("ts"))) {
				if (item.containsKey("st") && item.containsKey("et")) {
					long start = Long.valueOf(item.get("st"));
					long end = Long.valueOf(item.get("et"));
					String sourceName = apiClient.getDate(14, start) + " " + item.get("name");
					if (hostActivity != null) {
						((channel_main) hostActivity).setTvBackVideoUrl(sourceName, start, end);
						// The host gets the new source first; the popup closes 500 ms later on the
						// main handler.
						this.mainHandler.postDelayed(this.dismissTask, 500);
					}
				}
			}
		}
	}

	/**
	 * Created once with the popup and reused for every delayed close.
	 */
	private Runnable	dismissTask	= new DismissRunnable(this);

	/**
	 * Date in yyyy-MM-dd for daysAgo days before the API clock's now; negative values give future
	 * days, and a DAY_OF_YEAR below 1 rolls into the previous year because the default calendar is
	 * lenient.
	 */
	private String formatDaysAgo(int daysAgo) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date(apiClient.currentTimeMillis()));
		calendar.set(Calendar.DAY_OF_YEAR, calendar.get(Calendar.DAY_OF_YEAR) - daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
	}

	/**
	 * Saves the checked row in place of the airing-row index before closing; requestFocus reads it
	 * when the same channel is reopened.
	 */
	public void dismiss() {
		this.selectedPosition = this.listView.getCheckedItemPosition();
		super.dismiss();
	}

	/**
	 * Returns true for any key.
	 */
	public boolean onKey(View view, int i, KeyEvent keyevent) {
		return true;
	}

	/**
	 * Starts a reload: a fresh list and adapter are built, the current adapter is removed if the
	 * list has rows, and EpgFetchTask runs on the pool. Each call owns its list, so whichever
	 * fetch finishes last sets the adapter.
	 */
	public void refEpgList(final String channelId, final boolean replayMode, final String source, final String date) {
		final ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
		// The keys now, name and ts fill the three text views of each row.
		final SimpleAdapter adapter = new SimpleAdapter(this.context, results, R.layout.live_title, new String[] { "now",
				"name", "ts" }, new int[] { R.id.epg_now, R.id.epg_title, R.id.epg_huikan_ts });
		if (this.listView.getCount() > 0) {
			this.listView.setAdapter(null);
		}
		this.executor.execute(new EpgFetchTask(this, source, channelId, date, results, replayMode, adapter));
	}

	public void requestFocus() {
		if (listView != null) {
			// The saved row is selected only on the last day tab and only when the list has more
			// rows than that index plus one; with selectedPosition 4 at least 6 rows are needed,
			// otherwise the first row is selected.
			if (this.selectedDay == 6 && listView.getCount() > this.selectedPosition + 1) {
				listView.setSelection(this.selectedPosition);
			} else {
				listView.setSelection(0);
			}
			listView.requestFocus();
		}
	}

	/**
	 * For a new channel id, stores source and mode, sets the title and loads the guide; for the
	 * same id it only reselects a row, so the earlier mode and source stay even if different
	 * values are passed.
	 */
	public void show(View parent, int cid, boolean replay, String epgId, String channelName) {
		if (this.channelId != cid) {
			channelId = cid;
			this.epgSource = epgId;
			this.replayMode = replay;
			if (this.replayMode) {
				nameView.setText(channelName + " & 一周回看");
			} else {
				nameView.setText(channelName + " & 节目预告");
			}
			refEpgList(channelId + "", this.replayMode, this.epgSource, apiClient.getDate(2));
		} else {
			requestFocus();
		}
		showAtLocation(parent, Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
