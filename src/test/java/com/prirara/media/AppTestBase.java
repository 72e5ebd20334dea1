/*
 * Base for the activity tests. Before each test it resets the process and streams through
 * stubs.Host and starts DataServer; after each test it tears down the activity, if one was built,
 * and stops the server. start() points the helper's cdn setting at the server's loopback port
 * before channel_main is built, so the first load reads from DataServer. startPlaying()
 * additionally waits until the video view reports playing.
 */
package com.prirara.media;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import stubs.DataServer;
import stubs.Host;

/**
 * Starts the stand-in data server and channel_main as the device would.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTestBase {
	DataServer server;
	ActivityController<channel_main> controller;
	channel_main main;

	@Before
	public void startServer() throws Exception {
		Host.newProcess();
		Host.streams();
		server = DataServer.start();
	}

	@After
	public void stopAll() {
		// controller stays null in tests that never call start(), such as the boot broadcast test.
		if (controller != null)
			controller.pause().stop().destroy();
		server.stop();
	}

	channel_main start() throws Exception {
		LiveSourceHelper.get().putString("cdn", "127.0.0.1:" + server.port());
		controller = Robolectric.buildActivity(channel_main.class).setup();
		main = controller.get();
		// Host.surface receives the activity once setup has finished and before any test step
		// runs.
		Host.surface(main);
		return main;
	}

	channel_main startPlaying() throws Exception {
		start();
		await(() -> main.videoView.isPlaying());
		return main;
	}

	/**
	 * A remote key pressed and released on the screen, with frames run between the two halves.
	 */
	void key(int code) {
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier done) throws Exception {
		// Host.waitFor returns false when the condition never holds in time, and the assertion
		// then fails with "timed out".
		assertTrue("timed out", Host.waitFor(done));
	}
}
