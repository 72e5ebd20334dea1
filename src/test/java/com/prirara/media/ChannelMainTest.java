/*
 * Drives channel_main on DataServer's sample data through remote keys, clicks and broadcasts. It
 * then checks which stream plays, what the views show and what the helper stores. Every test
 * except the boot test begins with start() or startPlaying(). key() runs main-looper frames
 * between press and release, and send() idles the main looper so that receivers have run before
 * the next assertion. Background work is waited on with await.
 */
package com.prirara.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.yunyue.tv.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cntv.player.media.player.KooMediaPlayer;
import stubs.Host;

public class ChannelMainTest extends AppTestBase {
	/**
	 * Prefix of the live stream URLs that the sample channels play.
	 */
	private static final String LIVE = "http://db.example/live/";

	/**
	 * The URL and the player state must both match, so a stream that was opened but not started
	 * does not count as playing.
	 */
	private boolean playing(String url) {
		return url.equals(Host.lastStream) && main.videoView.isPlaying();
	}

	private String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The looper is idled so the broadcast's receivers have run before send returns.
	 */
	private static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void noticeOkIsRemembered() throws Exception {
		startPlaying();
		// Running the notice task shows its body in the notice window. Pressing OK closes the
		// window and stores the key k1 under gonggao_ok.
		new NoticeRunnable(main, "公告内容", "k1").run();
		assertEquals("公告内容", text(main.noticeWindow.getContentView(), R.id.gonggao_body));
		main.noticeWindow.getContentView().findViewById(R.id.btn_gonggao_ok).performClick();
		assertFalse(main.noticeWindow.isShowing());
		assertEquals("k1", main.helper.getString("gonggao_ok"));
	}

	@Test
	public void keysNumbersAndListChangeChannel() throws Exception {
		startPlaying();
		// UP from CCTV-1 moves to CCTV-2. The digit 3 then jumps to hunan, which shows that a
		// single digit dials a channel number.
		key(KeyEvent.KEYCODE_DPAD_UP);
		await(() -> playing(LIVE + "cctv2.m3u8"));
		key(KeyEvent.KEYCODE_3);
		await(() -> playing(LIVE + "hunan.m3u8"));
		// OK opens the channel panel on the group of the playing channel. RIGHT moves to the other
		// group.
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(View.VISIBLE, main.findViewById(R.id.channel_panel).getVisibility());
		assertEquals("卫视", text(main.rootView, R.id.channel_group));
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals("央视", text(main.rootView, R.id.channel_group));
		// DOWN then ENTER plays the second channel of that group and closes the panel.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_ENTER);
		await(() -> playing(LIVE + "cctv2.m3u8"));
		assertEquals(View.GONE, main.findViewById(R.id.channel_panel).getVisibility());
		// The previous-group button steps back from the first group to the second.
		main.findViewById(R.id.btn_prev).performClick();
		assertEquals("卫视", text(main.rootView, R.id.channel_group));
	}

	@Test
	public void channelOptionsSwitchFavourite() throws Exception {
		startPlaying();
		key(KeyEvent.KEYCODE_DPAD_CENTER);
		// MENU in the open panel makes the selected channel a favourite. It shows the star on the
		// first row and stores the channel's vid in the favourite list; a second MENU undoes all
		// three.
		key(KeyEvent.KEYCODE_MENU);
		ChannelItem item = (ChannelItem) main.channelList.getSelectedItem();
		assertTrue(item.isfav);
		assertTrue(main.helper.getchannelFavList().containsKey(item.vid));
		assertEquals(View.VISIBLE, main.channelList.getChildAt(0).findViewById(R.id.ch_fav).getVisibility());
		key(KeyEvent.KEYCODE_MENU);
		assertFalse(item.isfav);
		assertFalse(main.helper.getchannelFavList().containsKey(item.vid));
	}

	@Test
	public void chosenSourcePlaysAndIsRemembered() throws Exception {
		startPlaying();
		// RIGHT opens the source popup, titled with the channel name and listing its three
		// sources.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> main.sourcePopup.isShowing());
		assertEquals("CCTV-1", main.sourceTitleView.getText().toString());
		assertEquals(3, main.sourceList.getCount());
		// Picking position 1 plays cctv1b and stores 1 as the remembered source.
		main.sourceList.performItemClick(null, 1, 1);
		await(() -> playing(LIVE + "cctv1b.m3u8"));
		await(() -> main.helper.getsourceID(0, 1) == 1);
		// Leaving the channel and coming back plays the remembered source rather than the first
		// one.
		key(KeyEvent.KEYCODE_DPAD_DOWN);
		key(KeyEvent.KEYCODE_DPAD_UP);
		await(() -> playing(LIVE + "cctv1b.m3u8"));
	}

	@Test
	public void playbackErrorTriesTheNextSource() throws Exception {
		startPlaying();
		// A prepare timeout moves playback to the second source, and a PLAY.NEXT broadcast then
		// moves it to the third.
		new PrepareTimeoutTask(main.videoView).run();
		await(() -> playing(LIVE + "cctv1b.m3u8"));
		send(new Intent("com.bratanor.zhibo.ACTION.PLAY.NEXT"));
		await(() -> playing(LIVE + "cctv1c.m3u8"));
		// without a successful start between them, three more errors go round the three sources once
		main.error_nextSource();
		main.error_nextSource();
		main.error_nextSource();
		// Once every source has failed, a toast is shown instead of another retry.
		await(() -> "所有线路都无法播放".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void infoBarShowsTheProgramme() throws Exception {
		startPlaying();
		// The expected text is the programme for the current hour from the server's guide, so the
		// test does not depend on the hour it runs at.
		String hour = main.helper.getDate(7) + ":00";
		await(() -> main.currentProgramView.getText().toString().equals("正在播放：" + hour + " 节目 " + hour));
		// The guide progress stays within 0 to 100 whatever the time.
		int progress = main.epgProgress.getProgress();
		assertTrue(progress >= 0 && progress <= 100);
		assertEquals(View.VISIBLE, main.infoView.getVisibility());
		assertEquals("CCTV-1", text(main.rootView, R.id.info_name));
	}

	@Test
	public void replayAndSeekInThePastProgramme() throws Exception {
		startPlaying();
		// LEFT opens the replay popup, which lists 24 programmes for today.
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		TvBackPopup popup = (TvBackPopup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		await(() -> popup.listView.getCount() == 24);
		android.widget.ListAdapter today = popup.listView.getAdapter();
		// Choosing tvback_date6 loads a different adapter. The expected URL uses the day before
		// now, which is now minus 86400000 ms, or one day.
		popup.weekGroup.check(R.id.tvback_date6);
		await(() -> popup.listView.getAdapter() != null && popup.listView.getAdapter() != today);
		// Position 1 is the 01:00 to 02:00 programme, so the replay URL has start …010000 and end
		// …020000.
		popup.listView.performItemClick(null, 1, 1);
		String day = main.helper.getDate(2, main.helper.currentTimeMillis() - 86400000L);
		await(() -> playing("http://db.example/back/cctv1.m3u8?start=" + day + "010000&end=" + day + "020000"));
		// playMode 1 means replay; the BACK step below returns it to 0, which is live.
		assertEquals(1, main.playMode);
		await(() -> main.player != null);
		// RIGHT seeks forward at least 30000 ms. pendingSeekPos returns to -1 once the seek
		// completes, and the control bar shows while that happens.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> main.videoView.getCurrentPosition() >= 30000 && main.pendingSeekPos == -1);
		assertEquals(View.VISIBLE, main.controlView.getVisibility());
		// BACK leaves replay and plays the channel's live stream again.
		key(KeyEvent.KEYCODE_BACK);
		await(() -> playing(LIVE + "cctv1.m3u8") && main.playMode == 0);
	}

	@Test
	public void menuRowsCycleAndApplyToThePlayer() throws Exception {
		startPlaying();
		key(KeyEvent.KEYCODE_MENU);
		View menu = main.menuPopup.getContentView();
		// The QR code in the menu must be square.
		android.graphics.Bitmap qrcode = ((android.graphics.drawable.BitmapDrawable) ((android.widget.ImageView) menu.findViewById(R.id.live_menu_qrcode)).getDrawable()).getBitmap();
		assertEquals(qrcode.getWidth(), qrcode.getHeight());
		// RIGHT on row 1 and the left arrow of row 2 change the shown choice. Pressing row 6 then
		// closes the menu and applies the choices.
		menu.findViewById(R.id.live_menu_1).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertEquals("软解码", text(menu, R.id.live_menu_1_text));
		menu.findViewById(R.id.live_menu_2_left).performClick();
		assertEquals("16:9", text(menu, R.id.live_menu_2_text));
		menu.findViewById(R.id.live_menu_4_left).performClick();
		menu.findViewById(R.id.live_menu_6).performClick();
		assertFalse(main.menuPopup.isShowing());
		// The choices take effect on the player: it is rebuilt as KooMediaPlayer at 16:9, and
		// appStart is stored as 1.
		await(() -> main.videoView.mediaPlayer instanceof KooMediaPlayer && main.videoView.isPlaying());
		assertEquals(channel_videoview.A_16X9, main.videoView.aspectMode);
		assertEquals(1, main.helper.getInt("appStart"));
	}

	@Test
	public void pushPlayOpenUrlAndIndex() throws Exception {
		startPlaying();
		// A pushed URL plays as a video with a player object. Two RIGHT presses seek to at least
		// 60000 ms.
		send(new Intent("com.bratanor.zhibo.ACTION.PUSH.PLAY").putExtra("url", "http://db.example/vod/film.mp4"));
		await(() -> playing("http://db.example/vod/film.mp4") && main.player != null);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		await(() -> main.videoView.getCurrentPosition() >= 60000 && main.pendingSeekPos == -1);
		long opened = main.openTime;
		// lastStream is cleared so that playing() passes only after a fresh open.
		Host.lastStream = null;
		// REFRESH_IDX with index 0 reopens the same video, and openTime changes as a result.
		send(new Intent("com.bratanor.zhibo.ACTION.PUSH.REFRESH_IDX").putExtra("idx", 0));
		await(() -> main.openTime != opened && playing("http://db.example/vod/film.mp4"));
		// OPENURL carries the current openTime as tm, and the new uri plays.
		send(new Intent("com.bratanor.zhibo.ACTION.OPENURL").putExtra("tm", main.openTime).putExtra("uri", LIVE + "hunan.m3u8"));
		await(() -> playing(LIVE + "hunan.m3u8"));
		// a live stream after the video: LEFT opens the replay popup, RIGHT asks for the sources and neither seeks
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup instanceof TvBackPopup && popup.isShowing());
		popup.dismiss();
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// RIGHT on a live stream records the channel name as sourceKey, starts no seek and leaves
		// the control bar hidden.
		assertEquals(main.currentChannel.name, main.sourceKey);
		assertEquals(-1, main.pendingSeekPos);
		assertEquals(View.INVISIBLE, main.controlView.getVisibility());
		// With the menu open, a DISMISS_QRCODE broadcast closes it.
		key(KeyEvent.KEYCODE_MENU);
		send(new Intent("com.bratanor.zhibo.ACTION.PUSH.DISMISS_QRCODE"));
		assertFalse(main.menuPopup.isShowing());
	}

	@Test
	public void pushedUpdateDownloadsAndInstalls() throws Exception {
		startPlaying();
		// The pushed URL is a file on DataServer. Whatever it serves is downloaded and offered for
		// install.
		send(new Intent("com.bratanor.zhibo.ACTION.PUSH.UPDATE").putExtra("url", "http://127.0.0.1:" + server.port() + "/tv/live.db.gz"));
		// install() is null until a popup exists, so the test waits for the update popup's install
		// button.
		await(() -> install() != null);
		install().performClick();
		// The install click starts an ACTION_VIEW intent on update.apk and finishes the activity.
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(install.getData().toString().endsWith("/update.apk"));
		// the installer is handed a file:// URI, which only a target below 24 lets through
		assertEquals("file", install.getData().getScheme());
		assertTrue(RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion < 24);
		assertTrue(main.isFinishing());
		// the installer can read the file, and no other app can replace it
		java.nio.file.Path apk = java.nio.file.Paths.get(install.getData().getPath());
		// rw-r--r-- means only the owner may write the file, while others may read it.
		assertEquals("rw-r--r--", java.nio.file.attribute.PosixFilePermissions.toString(java.nio.file.Files.getPosixFilePermissions(apk)));
		// a later download that fails does not pass the old file off as new
		assertFalse(main.helper.httpFile("http://127.0.0.1:" + server.port() + "/tv/none.apk", apk.toFile()));
	}

	@Test
	public void pushedUserListOpensAndPlays() throws Exception {
		startPlaying();
		// The list is written as GBK with CRLF line ends at TvListManager's path. The group name
		// shown below proves it was read correctly.
		java.nio.file.Files.write(java.nio.file.Paths.get(com.bratanor.parser.TvListManager.get().path_txt()),
				"我的频道\r\n电影台,http://db.example/live/movie.m3u8\r\n新闻台,http://db.example/live/news.m3u8\r\n".getBytes("GBK"));
		// The TVLIST broadcast reloads the list and selects its group. ENTER then plays the first
		// channel.
		send(new Intent("com.bratanor.zhibo.ACTION.PUSH.TVLIST"));
		assertEquals("我的频道", text(main.rootView, R.id.channel_group));
		key(KeyEvent.KEYCODE_ENTER);
		await(() -> playing(LIVE + "movie.m3u8"));
		// the user's channels are numbered from 1001 and can be dialled
		for (int digit : new int[] { 1, 0, 0, 2 })
			key(KeyEvent.KEYCODE_0 + digit);
		await(() -> playing(LIVE + "news.m3u8"));
	}

	@Test
	public void playlistPathReplacedWhileLoadingKeepsOnlyTheNewSegments() throws Exception {
		startPlaying();
		// Holds the old playlist's response until the new path is already playing.
		java.util.concurrent.CountDownLatch slow = new java.util.concurrent.CountDownLatch(1);
		com.sun.net.httpserver.HttpServer lists = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		lists.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
		lists.createContext("/", x -> {
			// The request path without its leading slash, for example old.m3u8.
			String name = x.getRequestURI().getPath().substring(1);
			try {
				if (name.equals("old.m3u8"))
					slow.await();
			} catch (InterruptedException e) {
			}
			// Each playlist lists two 10-second segments named after the request, such as
			// new.m3u8.1.ts.
			byte[] body = ("#EXTM3U\n#EXTINF:10,\n" + LIVE + name + ".1.ts\n#EXTINF:10,\n" + LIVE + name + ".2.ts\n").getBytes();
			x.sendResponseHeaders(200, body.length);
			x.getResponseBody().write(body);
			x.close();
		});
		lists.start();
		// The m3u8 scheme is what makes setVideoPath fetch and parse the playlist.
		String base = "m3u8://127.0.0.1:" + lists.getAddress().getPort() + "/";
		main.videoView.setVideoPath(base + "old.m3u8", 0);
		// The second path replaces the first while the first is still loading.
		main.videoView.setVideoPath(base + "new.m3u8", 0);
		await(() -> playing(LIVE + "new.m3u8.1.ts"));
		// Releasing the late old playlist, then waiting and idling, gives it the chance to
		// overwrite the segments.
		slow.countDown();
		Thread.sleep(1000);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		lists.stop(0);
		assertEquals(LIVE + "new.m3u8.1.ts", main.videoView.segments.get(0).url);
		// Two segments of 10 seconds each give 20000 ms, so only the new playlist's segments are
		// kept.
		assertEquals(20000, main.videoView.getDuration());
		assertTrue(playing(LIVE + "new.m3u8.1.ts"));
	}

	/**
	 * Returns null while no popup window exists.
	 */
	private View install() {
		android.widget.PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return window == null ? null : window.getContentView().findViewById(R.id.btn_update_install);
	}

	@Test
	public void bootStartsTheAppOnlyWhenAsked() throws Exception {
		// appStart 0 means boot completion starts nothing, and 1 means it starts channel_main.
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 4).edit().putInt("appStart", 0).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		RuntimeEnvironment.getApplication().getSharedPreferences("config", 4).edit().putInt("appStart", 1).commit();
		send(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(channel_main.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void tenOkPressesShowHiddenGroup() throws Exception {
		startPlaying();
		// Ten OK presses on the menu title reveal the hidden group. One step back from the current
		// group then lands on it.
		key(KeyEvent.KEYCODE_MENU);
		View title = main.menuPopup.getContentView().findViewById(R.id.live_menu_title);
		for (int i = 0; i < 10; i++)
			title.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.btn_prev).performClick();
		assertEquals("隐藏", text(main.rootView, R.id.channel_group));
	}
}
