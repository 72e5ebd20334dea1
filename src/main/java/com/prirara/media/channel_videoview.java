package com.prirara.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaCodecList;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.nagasoft.player.UrlChanged;
import com.nagasoft.player.VJPlayer;
import com.prirara.widget.RenderCallback;
import com.prirara.widget.RenderSurface;
import com.prirara.widget.RenderView;
import com.prirara.widget.VideoRenderView;
import com.prirara.widget.framelayout;
import com.prirara.widget.imageview;
import com.prirara.widget.linearlayout;
import com.prirara.widget.textview;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class channel_videoview extends framelayout implements UrlChanged {
	public static final int A_16X9 = 2;
	public static final int A_4X3 = 1;
	public static final int A_AUTO = 3;
	public static final int A_DEFAULT = 0;
	int videoWidth;
	int videoHeight;
	private VJPlayer vjPlayer;
	private linearlayout loadingLayout;
	textview loadingText;
	imageview loadingImage;
	boolean pausable;
	boolean seekBackwardable;
	boolean seekForwardable;
	long lastRxBytes;
	long lastCheckTime;
	/**
	 * Holds -1 until checkHevcSupport first runs, then 0 or 1.
	 */
	long hevcSupport = -1;
	/**
	 * Read, together with videoWidth, by the A_AUTO case of AspectRatioTask.
	 */
	public double videoRate = 0;
	/**
	 * 1 enables mediacodec in KooMediaPlayer, 0 disables it. Set by resolveDecoder.
	 */
	long mediaCodecEnabled = 1;
	/**
	 * Written by PlayerCreateTask on an executor thread and cleared by releasePlayer, so tasks
	 * posted later check it for null.
	 */
	IMediaPlayer mediaPlayer = null;
	Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Listeners supplied by callers; PrepareStarter wires the player itself to the internal
	 * listeners declared below.
	 */
	IMediaPlayer.OnInfoListener onInfoListener = null;
	IMediaPlayer.OnCompletionListener onCompletionListener = null;
	IMediaPlayer.OnPreparedListener onPreparedListener = null;
	IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener = null;
	IMediaPlayer.OnErrorListener onErrorListener = null;
	/**
	 * Holds -1 until the first prepare; PrepareStarter resets it to 0 before each prepareAsync.
	 */
	int bufferPercentage = -1;
	/**
	 * Start position for the next player: the retry position from setVideoPath, or the offset
	 * inside the target segment when seekTo switches segments. It is set to 0 after a direct seek.
	 */
	int seekPosition = -1;
	String currentUrl = null;
	/**
	 * Set to 1 by seekTo when it switches segments; the next seekTo then seeks directly and clears
	 * it.
	 */
	private int segmentSeeking = 0;
	/**
	 * Runs player creation, playlist downloads and the renderer wait in BindWaitTask off the main
	 * thread.
	 */
	final ExecutorService executor = Executors.newCachedThreadPool();
	int segmentIndex = 0;
	/**
	 * Sum of the parsed segment durations in milliseconds, guarded by this together with segments.
	 */
	private int totalDuration = 0;
	@SuppressLint("UseSparseArrays")
	Map<Integer, PlayItem> segments = new HashMap<Integer, PlayItem>();
	Runnable speedUpdater = new TrafficSpeedUpdater(this);
	/**
	 * Prepare timeout in seconds, read each time startPlayback schedules the timeout.
	 */
	private int playOutTime = 5;
	Runnable prepareTimeoutTask = new PrepareTimeoutTask(this);
	Runnable bufferTimeoutTask = new ShowLoadingTask(this);
	private boolean initialized = false;
	RenderView renderView = null;
	RenderSurface renderer = null;
	RenderCallback renderCallback = new SurfaceListener(this);

	int decoder = 0;
	boolean cntvUrl = false;
	int decoderMode = 1;
	Context context;
	/**
	 * Keeps beginPlayback from starting the same player twice; startPlayerWithStarter clears it
	 * for each new player.
	 */
	boolean started = false;
	/**
	 * Decoder type from the previous resolveDecoder call, or -1 before the first call.
	 */
	private int playerType = -1;
	IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new VideoSizeListener(this);
	IMediaPlayer.OnCompletionListener completionListener = new CompletionListener(this);
	IMediaPlayer.OnErrorListener internalErrorListener = new ErrorListener(this);
	IMediaPlayer.OnBufferingUpdateListener bufferingListener = new BufferingListener(this);
	IMediaPlayer.OnSeekCompleteListener internalSeekListener = new SeekListener(this);
	IMediaPlayer.OnPreparedListener internalPreparedListener = new PreparedListener(this);
	/**
	 * Milliseconds taken by all segments before segmentIndex; it is added to the player's
	 * position.
	 */
	private int segmentOffset = 0;
	private Runnable autoHideTask = new RefreshRunnable(this);
	private boolean autoHideScheduled = false;
	IMediaPlayer.OnInfoListener internalInfoListener = new InfoListener(this);
	int aspectMode = A_AUTO;

	public channel_videoview(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	/**
	 * The three-argument constructor already runs initView, so the initialized flag turns the
	 * repeated calls here into no-ops.
	 */
	public channel_videoview(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initView();
	}

	public channel_videoview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Acts only when a loading layout is set and not yet visible. It cancels the pending speed and
	 * buffer-timeout posts and records the TrafficStats total received bytes and the current time.
	 * It then starts speedUpdater 500 ms later.
	 */
	final void showLoading() {
		if (loadingLayout != null && loadingLayout.getVisibility() != View.VISIBLE) {
			mainHandler.removeCallbacks(speedUpdater);
			mainHandler.removeCallbacks(bufferTimeoutTask);
			lastRxBytes = TrafficStats.getTotalRxBytes();
			lastCheckTime = System.currentTimeMillis();
			loadingLayout.setVisibility(View.VISIBLE);
			loadingLayout.requestLayout();
			mainHandler.postDelayed(speedUpdater, 500);
		}
	}

	/**
	 * The lock keeps the release of the old player and the queuing of the new one together.
	 * releasePlayer always returns true, so a creation task is queued whenever url is non-null; a
	 * null url leaves the view with no player.
	 */
	private void startPlayerWithStarter(int decoderType, Startable starter, String url) {
		started = false;
		synchronized (this) {
			if (releasePlayer()) {
				if (url != null) {
					executor.execute(new PlayerCreateTask(this, decoderType, url, starter));
				}
			}
			return;
		}
	}

	/**
	 * Each call releases the current player and builds a new one, even when the url has not
	 * changed.
	 */
	final void playUrl(int decoderType, String url) {
		// resolveDecoder runs first because it sets mediaCodecEnabled and cntvUrl, which
		// PlayerCreateTask reads.
		startPlayerWithStarter(resolveDecoder(decoderType, url), new PrepareStarter(this, url), url);
	}

	/**
	 * ViewAttachTask re-adds the render view; BindWaitTask then waits for a renderer before the
	 * starter runs on the main thread.
	 */
	private void postStarter(Startable starter) {
		mainHandler.post(new ViewAttachTask(this, starter));
	}

	/**
	 * Cancels any pending prepare timeout and broadcasts a pause command to the music service; an
	 * empty url stops there. For a non-empty url, any existing VJPlayer is stopped and released
	 * before the path is chosen.
	 */
	private void startPlayback(String url) {
		mainHandler.removeCallbacks(prepareTimeoutTask);
		Intent pauseIntent = new Intent("com.android.music.musicservicecommand");
		pauseIntent.putExtra("command", "pause");
		context.sendBroadcast(pauseIntent);
		if (!TextUtils.isEmpty(url)) {

			if (vjPlayer != null) {
				vjPlayer.stop();
				vjPlayer._release();
				vjPlayer = null;
			}

			if (url.startsWith("vjms://") && url.contains("/live/cid=")) {

				// With the default playOutTime of 5, the timeout is (5 + 20) * 1000 = 25000 ms.
				mainHandler.postDelayed(prepareTimeoutTask, 1000 * (playOutTime + 20));

				vjPlayer = new VJPlayer(this);
				String vjUrl = url;

				if (!url.contains("|")) {
					vjUrl = vjUrl + "|001";
				}

				vjPlayer.setURL(vjUrl);

				vjPlayer.start();

			} else if (url.startsWith("m3u8://")) {
				executor.execute(new M3u8LoadTask(this, url));
				// The timeout is scheduled at once, so it runs while the playlist is still
				// downloading.
				mainHandler.postDelayed(prepareTimeoutTask, 1000 * playOutTime);
			} else {
				playUrl(decoder, url);
				mainHandler.postDelayed(prepareTimeoutTask, 1000 * playOutTime);
			}

		}

	}

	/**
	 * Runs on the executor. Only bodies starting with #EXTM3U are parsed; anything else leaves
	 * PlaylistStartTask with no new segments. Any exception, including an #EXTINF on the last
	 * line, posts ParseErrorTask instead. Once setVideoPath has replaced segments, a load for the
	 * earlier path stops and posts neither.
	 */
	final void loadM3u8Playlist(String url, Map<Integer, PlayItem> list) {
		try {
			if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
				String playlist = LiveSourceHelper.get().httpGet(url);
				if (!TextUtils.isEmpty(playlist) && playlist.startsWith("#EXTM3U")) {
					// StringTokenizer returns no empty tokens for runs of newlines, so blank lines
					// never reach the loop body as tokens.
					StringTokenizer tokens = new StringTokenizer(playlist, "\n");
					int segmentCount = 0;
					while (tokens.hasMoreElements()) {
						String token = tokens.nextToken();
						if (!TextUtils.isEmpty(token)) {
							// Removing carriage returns lets CRLF playlists match the #EXTINF:
							// prefix.
							String line = token.replace("\r", "");
							if (line != null && line.startsWith("#EXTINF:")) {
								// the segment url follows its #EXTINF line, skipping up to 10 empty tokens
								String segmentUrl = tokens.nextToken();

								for (int s = 0; s < 10; s++) {
									if (!TextUtils.isEmpty(segmentUrl)) {
										break;
									}
									segmentUrl = tokens.nextToken();
								}

								// Only absolute http(s) segment URLs are kept, and segmentCount advances only
								// for kept ones.
								if (segmentUrl.startsWith("http")) {
									// Removes the 8-character #EXTINF: prefix, leaving text such
									// as 9.967,title.
									String extinf = line.substring(8);

									// segment length in seconds, converted to milliseconds
									int durationMs = Integer.valueOf(extinf.split("\\,")[0].split("\\.")[0]).intValue() * 1000;

									// setVideoPath swaps segments and zeroes totalDuration under
									// this same lock, so the identity check and the insert cannot
									// straddle a path change.
									synchronized (this) {
										if (list != segments)
											return;
										segments.put(Integer.valueOf(segmentCount), new PlayItem(this, durationMs, segmentUrl.trim()));
										totalDuration = durationMs + totalDuration;
									}
									segmentCount++;
								}
							}
						}
					}
				}
			}
			// Posted even when no segment was kept; PlaylistStartTask then reports the empty list.
			if (list == segments)
				mainHandler.post(new PlaylistStartTask(this));
		} catch (Throwable th) {
			if (list == segments)
				mainHandler.post(new ParseErrorTask(this));
		}
	}

	/**
	 * The pending buffer timeout is always cancelled. Always returns true.
	 */
	final boolean hideLoading() {
		mainHandler.removeCallbacks(bufferTimeoutTask);
		if (loadingLayout != null && loadingLayout.getVisibility() != View.GONE) {
			mainHandler.removeCallbacks(speedUpdater);
			loadingLayout.setVisibility(View.GONE);
		}
		return true;
	}

	/**
	 * Scans MediaCodecList only while the cache holds -1, storing 1 if any codec lists video/hevc
	 * and 0 otherwise. On API 15 and below it stores 0 without scanning.
	 */
	private boolean checkHevcSupport() {
		boolean r;
		if (hevcSupport == -1) {
			hevcSupport = 0L;
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				for (int i = 0; i < MediaCodecList.getCodecCount(); i++) {
					String[] supportedTypes = MediaCodecList.getCodecInfoAt(i).getSupportedTypes();
					int length = supportedTypes.length;
					for (int t = 0; t < length; t++) {
						if ("video/hevc".equals(supportedTypes[t])) {
							hevcSupport = 1L;
							break;
						}
					}
				}
			}
		}
		if (hevcSupport > 0) {
			r = true;
		} else {
			r = false;
		}
		return r;
	}

	/**
	 * The work runs at most once per view: it adds a centred wrap-content VideoRenderView with
	 * renderCallback, takes focus and fills the HEVC cache.
	 */
	private void initView() {
		synchronized (this) {
			if (!initialized) {
				videoWidth = 0;
				videoHeight = 0;
				renderView = new VideoRenderView(getContext());
				renderView.getView().setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
				addView(renderView.getView());
				renderView.addRenderCallback(renderCallback);
				setFocusable(true);
				setFocusableInTouchMode(true);
				requestFocus();
				checkHevcSupport();
				initialized = true;
			}
		}
	}

	/**
	 * Needs pausable, which releasePlayer clears, and a non-null renderer. When reached through
	 * postStarter, BindWaitTask has already waited for the renderer.
	 */
	final void beginPlayback() {
		if (!started && pausable && mediaPlayer != null) {
			started = true;
			renderer.bindToMediaPlayer(mediaPlayer);
			mediaPlayer.start();
		}
	}

	/**
	 * Decoder type 1 makes resolveDecoder turn mediacodec off, so the current URL restarts on
	 * KooMediaPlayer without mediacodec.
	 */
	final boolean replayCurrent() {
		playUrl(1, currentUrl);
		return true;
	}

	/**
	 * Clearing pausable blocks beginPlayback until it is set again.
	 */
	final boolean releasePlayer() {
		pausable = false;
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying())
				mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
		return true;
	}

	/**
	 * For example, durations of 10000, 8000 and 9000 ms with segmentIndex 2 give an offset of
	 * 18000. The offset stays 0 for the first segment or for a single-segment list.
	 */
	final boolean computeSegmentOffset() {
		segmentOffset = 0;
		if (segmentIndex > 0)
			if (segments != null) {
				if (segments.size() - 1 > 0) {
					int t = 0;
					for (; t < segmentIndex; t++) {
						segmentOffset += segments.get(Integer.valueOf(t)).duration;
					}
				}
			}
		return true;
	}

	final void cancelAutoHide() {
		if (autoHideScheduled) {
			autoHideScheduled = false;
			mainHandler.removeCallbacks(autoHideTask);
		}
	}

	/**
	 * The flag keeps the first 5000 ms deadline in place across repeated calls until
	 * cancelAutoHide clears it.
	 */
	final void scheduleAutoHide() {

		if (!autoHideScheduled) {
			autoHideScheduled = true;
			mainHandler.removeCallbacks(autoHideTask);
			mainHandler.postDelayed(autoHideTask, 5000);
		}

	}

	public boolean canPause() {
		return pausable;
	}

	public boolean canSeekBackward() {
		return seekBackwardable;
	}

	public boolean canSeekForward() {
		return seekForwardable;
	}

	public int getBufferPercentage() {
		return bufferPercentage;
	}

	/**
	 * For example, 3000 ms into segment 2 with a segmentOffset of 18000 returns 21000.
	 */
	public int getCurrentPosition() {
		if (mediaPlayer != null)
			return (int) mediaPlayer.getCurrentPosition() + segmentOffset;
		else
			return -1;
	}

	public int getDecoder() {
		return decoder;
	}

	/**
	 * The summed playlist durations take precedence over the player's own duration.
	 */
	public int getDuration() {
		if (mediaPlayer != null)
			if (totalDuration > 0) {
				return totalDuration;
			} else {
				return (int) mediaPlayer.getDuration();
			}
		return 0;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * Type 1 is kept and turns mediacodec off. Type 0 becomes 2 for a soft: url or a CNTV url,
	 * which builds a KooMediaPlayer with mediacodec on; other types pass through unchanged. With a
	 * null url only cntvUrl is reset, and mediaCodecEnabled keeps its last value.
	 */
	public int resolveDecoder(int selectDecoder, String url) {
		int decoderType = selectDecoder;
		cntvUrl = false;
		if (url != null) {
			mediaCodecEnabled = 1;
			if (decoderType == 1) {
				mediaCodecEnabled = 0;
			} else if (decoderType == 0 && url.startsWith("soft:")) {
				decoderType = 2;
			}
			if (LiveSourceHelper.isCNTVUrl(url)) {
				cntvUrl = true;
				if (decoderType == 0) {
					decoderType = 2;
				}
			}
		}
		// After the first call, a change of type posts a ResumePlaybackStarter so that the new
		// player starts once a renderer is bound.
		if (playerType == -1) {
			playerType = decoderType;
		} else if (decoderType != playerType) {
			playerType = decoderType;
			postStarter(new ResumePlaybackStarter(this));
		}

		return decoderType;
	}

	public boolean isPlaying() {
		if (mediaPlayer != null && mediaPlayer.isPlaying())
			return true;
		else
			return false;
	}

	/**
	 * vjPlayer is built with this view as its UrlChanged target, so any url it reports is played
	 * with the current decoder.
	 */
	@Override
	public void onUrlChanged(String url) {
		playUrl(decoder, url);

	}

	public void openTimeOutBuffer() {
		mainHandler.removeCallbacks(bufferTimeoutTask);
		mainHandler.postDelayed(bufferTimeoutTask, 3000);
	}

	/**
	 * Subtracts segment durations in order to find the target segment. For example, with durations
	 * 10000, 8000 and 9000 while in segment 0, seekTo(15000) leaves 5000 ms into segment 1. It
	 * then sets segmentIndex to 1, seekPosition to 5000 and the offset to 10000, plays that
	 * segment and returns false. A target inside the current segment seeks the player and returns
	 * true; a target past the end changes nothing.
	 */
	public boolean seekTo(int i) {
		String segmentUrl = null;
		int seek = i;
		int sindex = 0;
		if (segmentSeeking == 0 && segments != null && segments.size() - 1 > 0) {
			for (sindex = 0; sindex < segments.size(); sindex++) {
				seek -= segments.get(Integer.valueOf(sindex)).duration;
				if (seek < 0) {
					seek += segments.get(Integer.valueOf(sindex)).duration;
					if (segmentIndex == sindex) {
						if (mediaPlayer != null) {
							mediaPlayer.seekTo(seek);
							seekPosition = 0;
							return true;
						}
					} else {
						segmentIndex = sindex;
						seekPosition = seek;
						segmentUrl = segments.get(Integer.valueOf(segmentIndex)).url;
						if (computeSegmentOffset() && segmentUrl != null) {
							segmentSeeking = 1;
							playUrl(decoder, segmentUrl);
							return false;
						}
					}
				}
			}
		} else {
			// Reached when the source has fewer than two segments, and on the call that follows a
			// segment switch.
			segmentSeeking = 0;
			if (mediaPlayer != null) {
				mediaPlayer.seekTo(i);
				seekPosition = 0;
			}
		}
		return true;
	}

	public void selectScales(int method) {
		mainHandler.post(new AspectRatioTask(this, method));
	}

	/**
	 * With isReset the current URL replays at once using the new type; otherwise the next playback
	 * started by this view uses it.
	 */
	public void setDecoder(int decoderType, boolean isReset) {
		decoder = decoderType;
		if (decoderType == 0) {
			decoderMode = 0;
		}
		if (isReset) {
			playUrl(decoder, currentUrl);
		}
	}

	/**
	 * Until this is called, showLoading and hideLoading leave the layout untouched.
	 */
	public void setLoading(linearlayout loading, textview loadingText, imageview loadingImage) {
		this.loadingImage = loadingImage;
		this.loadingText = loadingText;
		loadingLayout = loading;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener onCompletionListener) {
		this.onCompletionListener = onCompletionListener;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener errorListener) {
		this.onErrorListener = errorListener;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener onInfoListener) {
		this.onInfoListener = onInfoListener;
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener onPreparedListener) {
		this.onPreparedListener = onPreparedListener;
	}

	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		this.onSeekCompleteListener = onSeekCompleteListener;
	}

	public void setPlayOutTime(int s) {
		playOutTime = s;
	}

	/**
	 * Resets segment state before startPlayback so that a new m3u8 load fills a fresh map. Any
	 * load still running for the previous path then stops. retryStartPosition is kept in
	 * seekPosition.
	 */
	public void setVideoPath(String path, int retryStartPosition) {
		segmentIndex = 0;
		segmentSeeking = 0;
		segmentOffset = 0;
		synchronized (this) {
			totalDuration = 0;
			segments = new HashMap<Integer, PlayItem>();
		}
		seekPosition = retryStartPosition;
		startPlayback(path);

		invalidate();

		if (loadingImage != null && loadingImage.getVisibility() != View.GONE) {
			loadingImage.setVisibility(View.GONE);
		}
	}

	/**
	 * Setting started stops a later beginPlayback from starting the player again; exceptions
	 * thrown by the player are swallowed.
	 */
	public void start() {
		if (mediaPlayer != null) {
			try {
				started = true;
				mediaPlayer.start();
			} catch (Throwable th) {
			}

		}
	}

	/**
	 * Only the VJPlayer is stopped and released here; mediaPlayer is left to releasePlayer.
	 */
	public void stopPlayback() {
		if (vjPlayer != null) {
			vjPlayer.stop();
			vjPlayer._release();
			vjPlayer = null;
		}
	}
}
