/*
 * Runs a full-screen live TV screen driven by a remote control. It loads channel groups from the
 * channel database and from the user's own list, plays channels through channel_videoview, and
 * changes source, decoder, channel or replay from key presses, popups and push broadcasts. Work
 * off the main thread runs on executor, and results come back as posts or numbered messages to
 * handler. A Timer and timerHandler drive the auto-hide and the played-time tick. The three group
 * lists stay parallel by group number under the groupNames lock, while playGroup, currentChannel
 * and currentVideo track what is playing.
 */
package com.prirara.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;

import com.yunyue.tv.R;
import com.prirara.widget.ExceptionReporter;
import com.prirara.widget.button;
import com.prirara.widget.framelayout;
import com.prirara.widget.imageview;
import com.prirara.widget.linearlayout;
import com.prirara.widget.listview;
import com.prirara.widget.textview;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 直播主界面：频道列表、多源、节目信息、回看、设置菜单和推送。
 */
public class channel_main extends Activity implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnErrorListener {
	/**
	 * Set in onCreate to the activity created last.
	 */
	static Context ctx;
	/**
	 * Settings rows of the menu by row number (row 6 is the apply button): saved key, default, option count.
	 */
	private static final String[] MENU_KEYS = { null, "decoder", "aspect", "playOut", "appStart", "infoMode", null, "epg", "autoSource" };
	/**
	 * Each default is an index into its row's option list: 0 for the decoder is the first of
	 * DECODERS, 0 for the timeout is TIMEOUTS[0] = 5 s, and 1 for rows 7 and 8 turns them on.
	 */
	private static final int[] MENU_DEFAULTS = { 0, 0, channel_videoview.A_AUTO, 0, 0, 0, 0, 1, 1 };
	/**
	 * Each row holds the container that gets the key listener, the left and right buttons, and the
	 * text view showing the value; rows 0 and 6 have none.
	 */
	private static final int[][] MENU_IDS = { null,
			{ R.id.live_menu_1, R.id.live_menu_1_left, R.id.live_menu_1_right, R.id.live_menu_1_text },
			{ R.id.live_menu_2, R.id.live_menu_2_left, R.id.live_menu_2_right, R.id.live_menu_2_text },
			{ R.id.live_menu_3, R.id.live_menu_3_left, R.id.live_menu_3_right, R.id.live_menu_3_text },
			{ R.id.live_menu_4, R.id.live_menu_4_left, R.id.live_menu_4_right, R.id.live_menu_4_text },
			{ R.id.live_menu_5, R.id.live_menu_5_left, R.id.live_menu_5_right, R.id.live_menu_5_text }, null,
			{ R.id.live_menu_7, R.id.live_menu_7_left, R.id.live_menu_7_right, R.id.live_menu_7_text },
			{ R.id.live_menu_8, R.id.live_menu_8_left, R.id.live_menu_8_right, R.id.live_menu_8_text } };
	private static final String[] DECODERS = { "系统解码", "软解码", "硬解码" };
	private static final String[] ASPECTS = { "原始比例", "4:3", "16:9", "自动" };
	/**
	 * Seconds passed to setPlayOutTime, chosen by the index saved for row 3.
	 */
	private static final int[] TIMEOUTS = { 5, 10, 15, 20, 30 };
	private static final String[] SWITCHES = { "关", "开" };

	LiveSourceHelper helper;
	LiveSourceHelper api;
	/**
	 * A main-looper handler; openUrl, playSource, applyMenuSettings and onError reach it by
	 * message number.
	 */
	MainHandler handler = new MainHandler(this, Looper.getMainLooper());
	/**
	 * Runs network and database work: EPG, source lists, pushes, replay and downloads.
	 */
	ExecutorService executor = Executors.newCachedThreadPool();
	channel_videoview videoView;
	/**
	 * The player of a seekable programme; null while a live channel plays.
	 */
	channel_videoview player;
	framelayout rootView;
	LayoutInflater inflater;
	View overlayView;
	View controlView;
	View infoView;
	listview channelList;
	listview sourceList;
	textview sourceTitleView;
	textview nextProgramView;
	textview currentProgramView;
	ProgressBar epgProgress;
	PopupWindow sourcePopup;
	PopupWindow menuPopup;
	PopupWindow noticeWindow;
	Dialog loadingDialog;
	SQLiteDatabase database;
	MediaSource currentChannel;
	MediaSource currentVideo;
	/**
	 * Source entries keyed by list position; playSource accepts only positions present here.
	 */
	Map<Integer, String[]> videoList = new HashMap<Integer, String[]>();
	List<Map<String, String>> sourceItems = new ArrayList<Map<String, String>>();
	String sourceKey;
	String sourceTitle = "";
	/**
	 * The source-list row to select, set from currentVideo.lastSource when the list opens.
	 */
	int sourceIndex = 0;
	StringBuilder numberInput = new StringBuilder();
	boolean isInputting = false;
	/**
	 * 0 live, 1 replay.
	 */
	int playMode = 0;
	/**
	 * The stamp of the newest open request; OPENURL drops results whose stamp differs.
	 */
	long openTime = 0;
	int infoMode = 0;
	int loadState = 0;
	String lastUrl;
	/**
	 * The vid of the channel played last, also saved as channel_cid; initChannels selects it again
	 * after a reload.
	 */
	int channelCid = 0;
	int errorSourceIndex = -1;
	int savedSource = 0;
	/**
	 * Counts the switches error_nextSource has made since the last deliberate choice, and
	 * playChannel and switchSourceOrDecoder reset it.
	 */
	int sourceTryCount = 0;
	/**
	 * Holds the source that was playing at the first error, so the cycle stops when it comes round
	 * to it again.
	 */
	int sourceTryIndex = 0;
	int channelKeyCount = 0;
	int sourceKeyCount = 0;
	int longPressState = 0;
	int unlockClickCount = 0;
	int hideTickCount = 0;
	/**
	 * The seekBy target in ms, or -1 when no seek is pending; repeated presses add to this target
	 * instead of to the current position.
	 */
	int pendingSeekPos = -1;
	Runnable infoRunnable = new InfoHideTask(this);
	Runnable controlHideRunnable = new ControlHideTask(this);
	Timer timer;
	Handler timerHandler = new Handler(Looper.getMainLooper());
	Runnable timerRunnable = new ChannelMainTimerTick(this);
	int timerSeconds = 0;

	/**
	 * Parallel lists indexed by group number hold each group's name, sources and list rows; all
	 * three grow and shrink together under the groupNames lock.
	 */
	private final ArrayList<String> groupNames = new ArrayList<String>();
	private final ArrayList<ArrayList<MediaSource>> groupSources = new ArrayList<ArrayList<MediaSource>>();
	private final ArrayList<ArrayList<ChannelItem>> groupItems = new ArrayList<ArrayList<ChannelItem>>();
	/**
	 * Index of the first group of the user's own list, which follows the channel database's groups.
	 */
	private int userGroupStart = 0;
	/**
	 * Digits of the longest channel number: number entry acts at once when it has that many.
	 */
	private int numberLength = 3;
	/**
	 * The group of the playing channel; shownGroup is the group on screen and can differ while
	 * browsing.
	 */
	private int playGroup = 0;
	private int shownGroup = 0;
	private final ArrayList<ChannelItem> channelItems = new ArrayList<ChannelItem>();
	private ChannelAdapter channelAdapter;
	private View channelPanel;
	private textview groupView;
	private textview infoNameView;
	private textview infoTimeView;
	private ProgressBar controlProgress;
	private textview controlTimeView;
	private imageview qrcodeView;
	private View menuView;
	private PopupWindow updateWindow;
	private TvBackPopup tvBackPopup;
	/**
	 * Working values of menu rows 1 to 8: edits change them, applyMenuSettings saves them and
	 * showMenu reloads them from preferences.
	 */
	private final int[] menuValues = new int[9];
	/**
	 * Shared by the menu and the source list, so rescheduling it for one also delays hiding the
	 * other.
	 */
	private final Runnable pendingHideRunnable = new PopupHideTask(this);
	private final Runnable progressTask = new PlaybackProgressTask(this);
	private long backStart;
	private long backEnd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// helper and api are the same singleton.
		helper = api = LiveSourceHelper.get();
		inflater = LayoutInflater.from(this);
		setContentView(R.layout.live_main);
		rootView = (framelayout) findViewById(R.id.live_root);
		videoView = (channel_videoview) findViewById(R.id.video_view);
		videoView.setLoading((linearlayout) findViewById(R.id.loading_layout), (textview) findViewById(R.id.loading_text), (imageview) findViewById(R.id.loading_image));
		videoView.setOnPreparedListener(this);
		videoView.setOnErrorListener(this);
		overlayView = findViewById(R.id.number_overlay);
		controlView = findViewById(R.id.control_bar);
		controlProgress = (ProgressBar) findViewById(R.id.control_progress);
		controlTimeView = (textview) findViewById(R.id.control_time);
		infoView = findViewById(R.id.info_bar);
		infoNameView = (textview) findViewById(R.id.info_name);
		infoTimeView = (textview) findViewById(R.id.info_time);
		currentProgramView = (textview) findViewById(R.id.epg_current);
		nextProgramView = (textview) findViewById(R.id.epg_next);
		epgProgress = (ProgressBar) findViewById(R.id.epg_progress);

		channelPanel = findViewById(R.id.channel_panel);
		groupView = (textview) findViewById(R.id.channel_group);
		groupView.setOnClickListener(new UnlockClickListener(this));
		channelList = (listview) findViewById(R.id.channel_list);
		channelAdapter = new ChannelAdapter(this, channelItems);
		channelList.setAdapter(channelAdapter);
		channelList.setOnKeyListener(new ChannelListKeyListener(this));
		channelList.setOnItemClickListener(new PosPlayItemClickListener(this));
		channelList.setOnScrollListener(new ChannelScrollListener(this));
		findViewById(R.id.btn_prev).setOnClickListener(new PrevClickListener(this));
		findViewById(R.id.btn_next).setOnClickListener(new NextClickListener(this));

		View sourceView = inflater.inflate(R.layout.live_source, null);
		sourcePopup = newPopup(this, sourceView);
		sourceTitleView = (textview) sourceView.findViewById(R.id.source_title);
		sourceList = (listview) sourceView.findViewById(R.id.source_list);
		sourceList.setOnKeyListener(new SourceListKeyListener(this));
		sourceList.setOnItemClickListener(new ItemPlayListener(this));
		sourceList.setOnScrollListener(new SourceScrollListener(this));
		initMenu();
		// Saved settings are read into menuValues before they are first applied to the player.
		for (int row = 1; row < menuValues.length; row++)
			menuValues[row] = setting(row);
		videoView.setDecoder(menuValues[1], false);
		applySettings();

		// Makes this activity the target of push broadcasts; onDestroy clears it again.
		PushReceiver.setActivity(this);
		helper.init(new LoadingListener(this));
		executor.execute(new WaitNetworkRunnable(this));
	}

	@Override
	protected void onDestroy() {
		// The push target is cleared first, then the timer and every queued callback on both
		// handlers go, so nothing posted runs against the released player or finished views.
		PushReceiver.setActivity(null);
		if (timer != null)
			timer.cancel();
		handler.removeCallbacksAndMessages(null);
		timerHandler.removeCallbacksAndMessages(null);
		videoView.releasePlayer();
		super.onDestroy();
	}

	private void initMenu() {
		menuView = inflater.inflate(R.layout.live_menu, null);
		menuPopup = newPopup(this, menuView);
		textview[] rowTexts = new textview[9];
		for (int row = 1; row < MENU_IDS.length; row++) {
			if (MENU_IDS[row] != null)
				rowTexts[row] = (textview) menuView.findViewById(MENU_IDS[row][3]);
		}
		// Both listeners get the text views of rows 1 to 5, 7 and 8 so they can show a row's new
		// value; row 6, the apply button, gets only the click listener.
		MenuKeyListener keys = new MenuKeyListener(this, rowTexts[1], rowTexts[2], rowTexts[3], rowTexts[4], rowTexts[5], rowTexts[7], rowTexts[8]);
		MenuClickListener clicks = new MenuClickListener(this, rowTexts[1], rowTexts[2], rowTexts[3], rowTexts[4], rowTexts[5], rowTexts[7], rowTexts[8]);
		for (int row = 1; row < MENU_IDS.length; row++) {
			if (MENU_IDS[row] != null) {
				menuView.findViewById(MENU_IDS[row][0]).setOnKeyListener(keys);
				menuView.findViewById(MENU_IDS[row][1]).setOnClickListener(clicks);
				menuView.findViewById(MENU_IDS[row][2]).setOnClickListener(clicks);
			}
		}
		menuView.findViewById(R.id.live_menu_6).setOnClickListener(clicks);
		menuView.findViewById(R.id.live_menu_title).setOnKeyListener(new UnlockKeyListener(this));
		qrcodeView = (imageview) menuView.findViewById(R.id.live_menu_qrcode);
	}

	// ---------------------------------------------------------------- start-up

	/**
	 * Called on the plug-in's loading thread once it is ready.
	 */
	void showLoading() {
		handler.post(new OnStartRunnable(this));
	}

	void startLoading() {
		// The dialog shows only on the first load, before anything has played, and is never
		// stacked on one already showing.
		if (currentVideo == null && loadingDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("正在加载频道数据...");
			dialog.show();
			loadingDialog = dialog;
		}
		helper.startUIPath();
		if (helper.isDangBei_SDK())
			handler.post(new ShowUpdateTask(this));
	}

	void onNetworkReady() {
		executor.execute(new ConnectRunnable(this));
	}

	boolean checkNetwork() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads the config: shows a notice not yet acknowledged, and fetches the channel database when
	 * it is missing or older than db.uptime. False only when the config cannot be read.
	 */
	boolean loadConfig() {
		try {
			JSONObject conf = new JSONObject(helper.getConfigBody());
			String notice = conf.optString("gonggao");
			if (!TextUtils.isEmpty(notice)) {
				// The notice is keyed by its md5, so a text already acknowledged under gonggao_ok
				// stays hidden and a changed text shows again.
				String key = helper.md5(notice);
				if (!key.equals(helper.getString("gonggao_ok")))
					handler.post(new NoticeRunnable(this, notice, key));
			}
			JSONObject db = conf.optJSONObject("db");
			if (db != null) {
				long uptime = db.optLong("uptime");
				// The database is fetched when the live table is missing or when the config's
				// uptime is newer than the one stored after the last good download.
				if (!hasChannelTable() || uptime > helper.getLong("db_uptime")) {
					String url = db.optString("url");
					String cdnUrl = helper.getCDNUrl(url);
					// The open database is closed before the download and reopened after it, so
					// the new file is the one read.
					database.close();
					// The original host is passed only when getCDNUrl rewrote the url.
					helper.httpFile(cdnUrl, helper.tmpDataPath(), url.equals(cdnUrl) ? null : Uri.parse(url).getHost(), true);
					database = helper.openDB();
					// db_uptime is stored only when the new file has the live table, so a failed
					// download is tried again on the next call.
					if (hasChannelTable())
						helper.putLong("db_uptime", uptime);
				}
			}
			return true;
		} catch (Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		return false;
	}

	private boolean hasChannelTable() {
		Cursor c = database.rawQuery("select count(*) from sqlite_master where type='table' and name=?", new String[] { "live" });
		boolean has = c.moveToFirst() && c.getInt(0) > 0;
		c.close();
		return has;
	}

	/**
	 * Loads channel groups: type 2 from the channel database (replacing every group), type 1 the
	 * user's own list (replacing its groups, after the database's).
	 */
	static boolean loadChannelGroups(channel_main owner, int type) {
		try {
			synchronized (owner.groupNames) {
				// Type 2 clears all groups, which also drops the user's groups until the next type
				// 1 load; type 1 keeps the first userGroupStart groups, which belong to the
				// database.
				int keep = type == 2 ? 0 : owner.userGroupStart;
				while (owner.groupNames.size() > keep) {
					// Removed from the end so the three lists stay aligned at every step.
					int last = owner.groupNames.size() - 1;
					owner.groupNames.remove(last);
					owner.groupSources.remove(last);
					owner.groupItems.remove(last);
				}
				Map fav = owner.helper.getchannelFavList();
				if (type == 2) {
					boolean show = owner.helper.isShow(owner.database);
					// Non-negative ids come first because a false id < 0 sorts before a true one,
					// then the negative ids, each ordered by absolute value: ids 3, -1 and 1 give
					// 1, 3, -1.
					Cursor types = owner.database.rawQuery("select id, name from type order by id < 0, abs(id)", null);
					while (types.moveToNext()) {
						int id = types.getInt(0);
						// Negative ids are hidden groups, loaded only once isShow allows them.
						if (id < 0 && !show)
							continue;
						Cursor c = owner.database.rawQuery("select * from live where itemid=? order by num", new String[] { String.valueOf(id) });
						ArrayList<MediaSource> sources = new ArrayList<MediaSource>();
						ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
						while (c.moveToNext()) {
							MediaSource ms = owner.newChannel(sources, items, id, c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("num")),
									c.getString(c.getColumnIndex("name")), c.getString(c.getColumnIndex("urllist")), fav);
							ms.epgid = c.getString(c.getColumnIndex("epgid"));
							ms.backurl = c.getString(c.getColumnIndex("huibo"));
							ms.isBack = !TextUtils.isEmpty(ms.backurl);
							// newChannel has just appended this channel's row, so the last item is
							// its own.
							items.get(items.size() - 1).qxd = c.getString(c.getColumnIndex("quality"));
						}
						c.close();
						// addGroup skips a group whose query found no channels.
						owner.addGroup(types.getString(1), sources, items);
					}
					types.close();
					// User groups start at this index, and type 1 loads keep every group below it.
					owner.userGroupStart = owner.groupNames.size();
				} else {
					// 自定义列表："分组" 行开始一个分组，"名称,地址" 或 "地址,名称" 为频道
					String name = "自定义";
					ArrayList<MediaSource> sources = new ArrayList<MediaSource>();
					ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
					int n = 0;
					for (String line : owner.helper.myList("").split("\r\n")) {
						// A line without "://" that is not blank starts a new group named by its
						// trimmed text; the group being filled is added first, or dropped by
						// addGroup when it is empty.
						if (!line.contains("://")) {
							if (!TextUtils.isEmpty(line.trim())) {
								owner.addGroup(name, sources, items);
								name = line.trim();
								sources = new ArrayList<MediaSource>();
								items = new ArrayList<ChannelItem>();
							}
						} else if (line.contains(",")) {
							String[] pair = line.split(",", 2);
							boolean urlFirst = pair[0].contains("://");
							n++;
							// User channels get vid 10000 + n and number 1000 + n, so the third
							// one is vid 10003 with number "1003", which raises numberLength to 4.
							owner.newChannel(sources, items, -1, 10000 + n, String.valueOf(1000 + n), (urlFirst ? pair[1] : pair[0]).trim(),
									(urlFirst ? pair[0] : pair[1]).trim(), fav).area = "mylist";
						}
					}
					owner.addGroup(name, sources, items);
				}
				return !owner.groupNames.isEmpty();
			}
		} catch (Throwable e) {
			ExceptionReporter.postCatchedException(e);
		}
		return false;
	}

	private MediaSource newChannel(ArrayList<MediaSource> sources, ArrayList<ChannelItem> items, int cid, int vid, String num, String name, String urls, Map fav) {
		MediaSource ms = new MediaSource();
		ms.cid = cid;
		ms.vid = vid;
		ms.name = name;
		// The urls of one channel are separated by "#", and each becomes a source.
		ms.url = urls.split("#");
		// The channel's row within its group, used as the list position and by playChannel.
		ms.idx = sources.size();
		ChannelItem item = new ChannelItem();
		item.num = num;
		numberLength = Math.max(numberLength, num.length());
		item.name = name;
		item.vid = vid;
		item.idx = ms.idx;
		item.isfav = fav.containsKey(vid);
		sources.add(ms);
		items.add(item);
		return ms;
	}

	private void addGroup(String name, ArrayList<MediaSource> sources, ArrayList<ChannelItem> items) {
		if (!sources.isEmpty()) {
			groupNames.add(name);
			groupSources.add(sources);
			groupItems.add(items);
		}
	}

	/**
	 * Selects the remembered channel (channelCid), or the first one, without playing it.
	 */
	boolean initChannels() {
		synchronized (groupNames) {
			if (groupNames.isEmpty())
				return false;
			int group = 0, pos = 0;
			for (int g = 0; g < groupSources.size(); g++) {
				for (MediaSource ms : groupSources.get(g)) {
					// The search runs to the end, so when a vid appears in several groups the last
					// one wins; with no match, group 0 row 0 is selected.
					if (ms.vid == channelCid) {
						group = g;
						pos = ms.idx;
					}
				}
			}
			playGroup = group;
			currentChannel = groupSources.get(group).get(pos);
			showGroup(group);
			return true;
		}
	}

	void startPlayback() {
		playChannel(playGroup, currentChannel.idx);
		handler.post(new DismissDialogRunnable(this));
	}

	void reload() {
		if (initChannels())
			startPlayback();
	}

	void channel_error_Dialog(int code) {
		handler.post(new ChannelErrorRunnable(this, code));
		handler.post(new DismissDialogRunnable(this));
	}

	void exitApp() {
		helper.exit();
		finish();
	}

	// ---------------------------------------------------------------- playing

	private void playChannel(int group, int pos) {
		MediaSource ms = groupSources.get(group).get(pos);
		playGroup = group;
		playMode = 0;
		player = null;
		errorSourceIndex = -1;
		sourceTryCount = 0;
		ms.lastSource = helper.getsourceID(0, ms.vid);
		// A saved source index past the end is reset to 0, for example a saved 2 when the channel
		// now has two urls.
		if (ms.lastSource >= ms.url.length)
			ms.lastSource = 0;
		currentChannel = currentVideo = ms;
		channelCid = ms.vid;
		// Saved so the push page and the next start find this channel.
		helper.putInt("channel_cid", ms.vid);
		openUrl(ms.getSourceUrl(ms.lastSource));
	}

	private void openUrl(String url) {
		// The played-time tick and the seek bar stay stopped until the new stream is prepared.
		timerHandler.removeCallbacks(timerRunnable);
		controlView.setVisibility(View.INVISIBLE);
		// A queued open request that is not yet handled is dropped, so fast zapping opens only the
		// last url.
		handler.removeMessages(17);
		handler.sendMessage(handler.obtainMessage(17, url));
	}

	/**
	 * Opens url only for the newest open request, stamped tm.
	 */
	public void OPENURL(long tm, String url) {
		if (tm == openTime && !TextUtils.isEmpty(url))
			handler.post(new PlayUrlRunnable(this, url));
	}

	String currentPlayUrl() {
		// Replay builds its url from the channel's backurl and the chosen start and end times.
		if (playMode == 1)
			return helper.getTvbackUrl(currentChannel.backurl, currentChannel.vid + "", backStart, backEnd);
		return currentVideo != null ? currentVideo.getSourceUrl(currentVideo.lastSource) : null;
	}

	static void openVideoPath(channel_main owner, String url) {
		owner.videoView.setVideoPath(url, 0);
	}

	/**
	 * Plays the chosen entry of a source list: the resolved vod list when vod is set, otherwise
	 * the channel's urls.
	 */
	static boolean playSourceEntry(channel_main owner, boolean vod, MediaSource source) {
		String url = vod ? source.getVodUrl(source.lastSource) : source.getSourceUrl(source.lastSource);
		// An empty entry leaves the current playback as it is and returns false.
		if (TextUtils.isEmpty(url))
			return false;
		owner.playMode = 0;
		owner.currentVideo = source;
		owner.openUrl(url);
		return true;
	}

	/**
	 * Shows the info bar for the channel.
	 */
	static void showInfoBar(channel_main owner, MediaSource ms) {
		if (ms != null) {
			owner.infoNameView.setText(ms.name);
			owner.infoView.setVisibility(View.VISIBLE);
			// Removing before posting restarts the 5 s hide, so repeated calls keep the bar up.
			owner.handler.removeCallbacks(owner.infoRunnable);
			owner.handler.postDelayed(owner.infoRunnable, 5000);
		}
	}

	/**
	 * Loads the channel's programme into the info bar; runs on the executor.
	 */
	static void loadChannelEpg(channel_main owner, MediaSource ms) {
		if (ms != null)
			new EpgLoadTask(owner, owner.setting(7) == 1, ms.epgid, ms.vid).run();
	}

	/**
	 * Type 1 plays source value of the current channel, type 2 switches to decoder value.
	 */
	static void switchSourceOrDecoder(channel_main owner, int type, int value) {
		if (type == 1) {
			owner.currentVideo.lastSource = value;
			owner.sourceTryCount = 0;
			owner.openUrl(owner.currentVideo.getSourceUrl(value));
		} else if (type == 2) {
			owner.videoView.setDecoder(value, true);
		}
	}

	/**
	 * Tries the next source of the current channel, until every source was tried once.
	 */
	public void error_nextSource() {
		MediaSource ms = currentVideo;
		if (ms == null || ms.url == null)
			return;
		// The first failure records where the cycle started: with three sources and source 1
		// failing, it tries 2, then 0, and stops when the next one would be 1 again.
		if (sourceTryCount == 0)
			sourceTryIndex = ms.lastSource;
		int next = (ms.lastSource + 1) % ms.url.length;
		if (next != sourceTryIndex) {
			sourceTryCount++;
			ms.lastSource = errorSourceIndex = next;
			showToast(this, "播放失败，切换到线路" + (next + 1));
			openUrl(ms.getSourceUrl(next));
		} else {
			showToast(this, "所有线路都无法播放");
		}
	}

	@Override
	public boolean onError(IMediaPlayer mp, int what, int extra) {
		// With menu row 8 on, recovery goes to the handler as message 22; with it off, the extra
		// code is only reported.
		if (setting(8) == 1)
			handler.sendEmptyMessage(22);
		else
			showToast(this, "播放失败：" + extra);
		return true;
	}

	@Override
	public void onPrepared(IMediaPlayer mp) {
		handler.post(new PlayerSourceUpdateTask(this));
		handler.post(new DismissDialogRunnable(this));
		timerSeconds = 0;
		timerHandler.removeCallbacks(timerRunnable);
		// The tick starts 1 s after the stream is ready and counts from 0.
		timerHandler.postDelayed(timerRunnable, 1000);
		// a new programme: seek keys and a pending seek belong to a seekable one only
		player = null;
		pendingSeekPos = -1;
		controlView.setVisibility(View.INVISIBLE);
		// A known duration marks the stream as seekable: player is set, the seek bar shows and
		// progress updates start.
		if (videoView.getDuration() > 0) {
			player = videoView;
			controlView.setVisibility(View.VISIBLE);
			handler.removeCallbacks(progressTask);
			handler.post(progressTask);
		}
	}

	/**
	 * Push: resolves url into a source list and plays it.
	 */
	public void setVideoUrl(String epgId, String url) {
		MediaSource source = new MediaSource();
		source.isPush = 1;
		source.epgid = epgId;
		source.name = "推送播放";
		loadState = 1;
		executor.execute(new LoadSourceRunnable(this, url, source));
	}

	public void setVideoIndex(int idx) {
		if (currentVideo != null && currentVideo.vod != null) {
			currentVideo.lastSource = idx;
			playSourceEntry(this, true, currentVideo);
		}
	}

	public void setTvBackVideoUrl(String name, long start, long end) {
		// playMode 1 makes currentPlayUrl build the replay url from start and end until a channel
		// is played again.
		playMode = 1;
		backStart = start;
		backEnd = end;
		showToast(this, "回看：" + name);
		executor.execute(new TvbackRunnable(this, start, end));
	}

	/**
	 * Type 1 plays the channel numbered value; type 2 steps value channels in the playing group.
	 */
	void switchChannel(int type, int value) {
		if (groupNames.isEmpty())
			return;
		if (type == 1) {
			handler.postDelayed(new HideViewTask(this), 1000);
			for (int g = 0; g < groupItems.size(); g++) {
				for (ChannelItem item : groupItems.get(g)) {
					// Numbers are compared as text, so a row numbered "01" is not found for 1.
					if (String.valueOf(value).equals(item.num)) {
						playChannel(g, item.idx);
						return;
					}
				}
			}
			showToast(this, "没有频道 " + value);
		} else {
			int size = groupSources.get(playGroup).size();
			// Wraps both ways: with 5 channels, row 0 and value -1 give ((-1 % 5) + 5) % 5 = 4.
			playChannel(playGroup, ((currentChannel.idx + value) % size + size) % size);
		}
	}

	private void inputNumber(int digit) {
		isInputting = true;
		numberInput.append(digit);
		((textview) overlayView).setText(numberInput.toString());
		overlayView.setVisibility(View.VISIBLE);
		handler.removeMessages(8);
		// With numberLength 3, the first and second digits each wait 2 s for more and a third
		// digit acts at once; every digit restarts the wait.
		handler.sendEmptyMessageDelayed(8, numberInput.length() >= numberLength ? 0 : 2000);
	}

	// ---------------------------------------------------------------- channel list

	private void showGroup(int group) {
		shownGroup = group;
		groupView.setText(groupNames.get(group));
		channelItems.clear();
		channelItems.addAll(groupItems.get(group));
		channelAdapter.notifyDataSetChanged();
		// The playing channel's row is selected only when the playing group is shown; any other
		// group opens at row 0.
		channelList.setSelection(group == playGroup && currentChannel != null ? currentChannel.idx : 0);
	}

	/**
	 * show opens the list on the playing group; every call restarts the 8 s auto-hide.
	 */
	void refreshChannelPanel(boolean show) {
		if (show && !groupNames.isEmpty()) {
			showGroup(playGroup);
			channelPanel.setVisibility(View.VISIBLE);
			channelList.requestFocus();
		}
		// A cancelled Timer cannot take new tasks, so a fresh one is made each time; cancelling
		// also drops the earlier hide.
		if (timer != null)
			timer.cancel();
		timer = new Timer();
		timer.schedule(new ChannelTimerTask(this), 8000);
	}

	void onTimerFired() {
		hideChannelList();
	}

	/**
	 * Direction 0 shows the previous group, 1 the next.
	 */
	boolean showAdjacentGroup(int dir) {
		int size = groupNames.size();
		// Adding size - 1 steps back without going negative: with 4 groups, group 0 and direction
		// 0 give 3.
		if (size > 0)
			showGroup((shownGroup + (dir == 1 ? 1 : size - 1)) % size);
		return true;
	}

	boolean selectChannelRow(int pos) {
		channelList.setSelection(pos);
		return true;
	}

	void setPosPlayer(int pos) {
		if (pos >= 0 && pos < channelItems.size()) {
			playChannel(shownGroup, pos);
			handler.post(new HideChannelListTask(this));
		}
	}

	boolean hideChannelList() {
		channelPanel.setVisibility(View.GONE);
		videoView.requestFocus();
		return true;
	}

	/**
	 * Switches the channel's favourite mark on or off.
	 */
	boolean toggleFavourite(ChannelItem item) {
		if (item == null)
			return false;
		helper.getchannelFavList();
		// The channel number is parsed as an int before the update.
		helper.update_channelFav(item.vid, Integer.parseInt(item.num));
		// The mark flips locally after the update without reading the list back.
		item.isfav = !item.isfav;
		channelAdapter.notifyDataSetChanged();
		showToast(this, item.isfav ? "已收藏 " + item.name : "已取消收藏 " + item.name);
		return true;
	}

	void unlock() {
		// main.isShow reads this flag, so the reload below includes the groups with negative ids.
		helper.putString("unlock", "1");
		if (loadChannelGroups(this, 2))
			handler.post(new PrepareRunnable(this));
		showToast(this, "已显示隐藏频道");
	}

	/**
	 * Loads the user's own list and opens the channel list on it.
	 */
	public void showUserList() {
		// userGroupStart < size means the user list produced at least one group.
		if (loadChannelGroups(this, 1) && initChannels() && userGroupStart < groupNames.size()) {
			showGroup(userGroupStart);
			channelPanel.setVisibility(View.VISIBLE);
			channelList.requestFocus();
			refreshChannelPanel(false);
		}
	}

	// ---------------------------------------------------------------- sources

	private void showSourceList() {
		// Both lists are cleared before the asynchronous load, so an old entry cannot be played
		// while the new list loads.
		videoList.clear();
		sourceItems.clear();
		sourceKey = currentChannel.name;
		executor.execute(new VideoListLoadTask(this, String.valueOf(currentChannel.vid), new CallbackPostListener(this, new PopupShowListener(this))));
	}

	boolean prepareSourceList() {
		// Returns false when the load found nothing, so no empty list is shown.
		if (sourceItems.isEmpty())
			return false;
		sourceList.setAdapter(new SimpleAdapter(this, sourceItems, R.layout.live_source_item, new String[] { "idx", "name" }, new int[] { R.id.source_idx,
				R.id.source_name }));
		sourceIndex = currentVideo.lastSource;
		sourceList.requestFocus();
		refreshSourcePanel();
		return true;
	}

	void refreshSourcePanel() {
		handler.removeCallbacks(pendingHideRunnable);
		handler.postDelayed(pendingHideRunnable, 8000);
	}

	boolean selectSource(int pos) {
		sourceList.setSelection(pos);
		return true;
	}

	boolean playSource(int pos) {
		if (!videoList.containsKey(pos))
			return false;
		// The position goes as text in message 18, and the list closes right away.
		handler.sendMessage(handler.obtainMessage(18, String.valueOf(pos)));
		return hideSourceList();
	}

	boolean hideSourceList() {
		sourcePopup.dismiss();
		return true;
	}

	// ---------------------------------------------------------------- menu

	private int setting(int row) {
		// Rows 0 and 6 have no key, so only rows 1 to 5, 7 and 8 may be read.
		return helper.getShare().getInt(MENU_KEYS[row], MENU_DEFAULTS[row]);
	}

	private String menuText(int row) {
		int v = menuValues[row];
		switch (row) {
		case 1:
			return DECODERS[v];
		case 2:
			return ASPECTS[v];
		case 3:
			return TIMEOUTS[v] + "秒";
		default:
			// Rows 4, 5, 7 and 8 are off/on switches.
			return SWITCHES[v];
		}
	}

	/**
	 * Direction 0 (right) takes the next option, 1 (left) the previous one.
	 */
	private String switchMenuOption(int row, int dir) {
		int count = row == 1 ? DECODERS.length : row == 2 ? ASPECTS.length : row == 3 ? TIMEOUTS.length : SWITCHES.length;
		// Wraps both ways: row 2 at 0 stepping left gives (0 + 3) % 4 = 3, the last aspect.
		menuValues[row] = (menuValues[row] + (dir == 0 ? 1 : count - 1)) % count;
		return menuText(row);
	}

	String switchMenuOption1(int dir) {
		return switchMenuOption(1, dir);
	}

	String switchMenuOption2(int dir) {
		return switchMenuOption(2, dir);
	}

	String switchMenuOption3(int dir) {
		return switchMenuOption(3, dir);
	}

	String switchMenuOption4(int dir) {
		return switchMenuOption(4, dir);
	}

	String switchMenuOption5(int dir) {
		return switchMenuOption(5, dir);
	}

	String switchMenuOption7(int dir) {
		return switchMenuOption(7, dir);
	}

	String switchMenuOption8(int dir) {
		return switchMenuOption(8, dir);
	}

	private void showMenu() {
		for (int row = 1; row < MENU_IDS.length; row++) {
			if (MENU_IDS[row] != null) {
				// Values are reloaded from preferences, so changes not applied last time are gone.
				menuValues[row] = setting(row);
				((textview) menuView.findViewById(MENU_IDS[row][3])).setText(menuText(row));
			}
		}
		// The QR code holds the push page address, built from the device IP and webPort().
		qrcodeView.setImageBitmap(helper.generateBitmap("http://" + helper.getIP() + ":" + helper.webPort() + "/"));
		menuPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		menuView.findViewById(R.id.live_menu_1).requestFocus();
		scheduleMenuHide(8000);
	}

	void scheduleMenuHide(int ms) {
		handler.removeCallbacks(pendingHideRunnable);
		handler.postDelayed(pendingHideRunnable, ms);
	}

	/**
	 * Auto-hide of the menu and the source list.
	 */
	void hidePopups() {
		menuPopup.dismiss();
		sourcePopup.dismiss();
	}

	void applyMenuSettings() {
		for (int row = 1; row < MENU_KEYS.length; row++) {
			if (MENU_KEYS[row] != null)
				helper.putInt(MENU_KEYS[row], menuValues[row]);
		}
		// The decoder change is sent as message 19 only when the chosen decoder differs from the
		// one in use.
		if (videoView.getDecoder() != menuValues[1])
			handler.sendMessage(handler.obtainMessage(19, menuValues[1]));
		// Rows 7 and 8 are not applied here; loadChannelEpg and onError read them from preferences
		// when they run.
		applySettings();
	}

	private void applySettings() {
		videoView.selectScales(menuValues[2]);
		videoView.setPlayOutTime(TIMEOUTS[menuValues[3]]);
		infoMode = menuValues[5];
	}

	// ---------------------------------------------------------------- info bar, replay control and timers

	/**
	 * Hides the info bar.
	 */
	void hideInfoBar() {
		infoView.setVisibility(View.INVISIBLE);
	}

	void updateProgress() {
		int pos = videoView.getCurrentPosition();
		int duration = videoView.getDuration();
		// pos * 100 is computed as a long because at 6 h, 21,600,000 ms times 100 exceeds the int
		// range.
		controlProgress.setProgress(duration > 0 ? (int) (pos * 100L / duration) : 0);
		controlTimeView.setText(helper.secToTime(pos / 1000) + "/" + helper.secToTime(duration / 1000));
	}

	/**
	 * Type 1: one more second of the programme played, shown in the info bar.
	 */
	void updateTimer(int type, int seconds) {
		if (type == 1)
			infoTimeView.setText(helper.secToTime(seconds));
	}

	private void seekBy(int ms) {
		// Starting from 60 s, two left presses give 30 s and then 0; the target never goes below
		// 0.
		pendingSeekPos = Math.max(0, (pendingSeekPos >= 0 ? pendingSeekPos : videoView.getCurrentPosition()) + ms);
		controlView.setVisibility(View.VISIBLE);
		hideTickCount = 0;
		handler.removeCallbacks(controlHideRunnable);
		// The bar hides 3 s after the last press.
		handler.postDelayed(controlHideRunnable, 3000);
	}

	private void showTvBack() {
		// Built once and reused on later presses.
		if (tvBackPopup == null)
			tvBackPopup = new TvBackPopup(this);
		tvBackPopup.show(rootView, currentChannel.vid, currentChannel.isBack, currentChannel.epgid, currentChannel.name);
	}

	// ---------------------------------------------------------------- popups

	static PopupWindow newPopup(channel_main owner, View view) {
		// The true flag makes the popup focusable so it receives remote key presses.
		PopupWindow window = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		return window;
	}

	void closeNotice() {
		if (noticeWindow != null)
			noticeWindow.dismiss();
	}

	/**
	 * The push page's QR code stands in the menu, so the menu closes.
	 */
	public void qrcode_dismiss() {
		menuPopup.dismiss();
	}

	/**
	 * A bundle with a download url is fetched first; one with the downloaded path offers to install it.
	 */
	public void update_show(Bundle bundle) {
		if (bundle == null)
			return;
		// A bundle with only a url starts the download to update.apk; showDownloadedUpdate then
		// calls back here with the path.
		if (!bundle.containsKey("path") && !TextUtils.isEmpty(bundle.getString("url"))) {
			executor.execute(new DownloadRunnable(this, bundle.getString("url"), new File(getCacheDir(), "update.apk")));
			return;
		}
		View view = inflater.inflate(R.layout.live_update, null);
		((textview) view.findViewById(R.id.update_msg)).setText(bundle.containsKey("path") ? "新版本已下载完成，是否立即安装？" : "发现新版本，请到应用市场更新");
		button install = (button) view.findViewById(R.id.btn_update_install);
		install.setOnClickListener(new InstallClickListener(this, bundle));
		// An earlier update popup is closed so only one shows.
		if (updateWindow != null)
			updateWindow.dismiss();
		updateWindow = newPopup(this, view);
		updateWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
		install.requestFocus();
	}

	static void showDownloadedUpdate(channel_main owner, String path, int a, int b) {
		Bundle bundle = new Bundle();
		bundle.putString("path", path);
		owner.update_show(bundle);
	}

	static void showToast(channel_main owner, String message) {
		// Posted to the handler so it can be called from executor threads.
		owner.handler.post(new ToastTask(owner, message));
	}

	// ---------------------------------------------------------------- remote keys

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Digits work even before any channel is loaded.
		if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
			inputNumber(keyCode - KeyEvent.KEYCODE_0);
			return true;
		}
		// Until a channel is selected, other keys get the default handling.
		if (currentChannel == null)
			return super.onKeyDown(keyCode, event);
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			switchChannel(2, -1);
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			switchChannel(2, 1);
			return true;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			// the release of this press reaches the open list: it must not play from it
			longPressState = 1;
			refreshChannelPanel(true);
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			// 点播和回看时左右键快退快进，直播时左键回看、右键切换线路
			if (player != null)
				seekBy(keyCode == KeyEvent.KEYCODE_DPAD_LEFT ? -30000 : 30000);
			else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				showTvBack();
			else
				showSourceList();
			return true;
		case KeyEvent.KEYCODE_MENU:
			showMenu();
			return true;
		case KeyEvent.KEYCODE_BACK:
			// Back during replay returns to live; otherwise it exits the app.
			if (playMode == 1)
				handler.post(new ReloadRunnable(this));
			else
				exitApp();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
