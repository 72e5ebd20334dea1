// Stand-in for the device host: does under Robolectric what the device does for the app
// (video surface, the streams the media player can open, the app's process state), and no more.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.yunyue.tv.R;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

public class Host {
	/**
	 * The last stream handed to the media player.
	 */
	public static volatile String lastStream;

	/**
	 * Streams of the sample data (db.example) and of the local p2p engine play: replays and videos as a one
	 * hour programme, live streams without a duration or an end.
	 */
	public static void streams() {
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				String url = lastStream = dataSource(source);
				if (!url.contains("://db.example/") && !url.contains("://127.0.0.1:"))
					return null;
				ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(url.contains("/back/") || url.contains("/vod/") ? 3600000 : -1, 10);
				// a live stream has no end
				info.scheduleEventAtOffset(Integer.MAX_VALUE, (mp, shadow) -> {});
				return info;
			}
		});
	}

	private static String dataSource(DataSource source) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			return (String) f.get(source);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * A fresh process: the app's singletons start anew, as after a launch.
	 */
	public static void newProcess() throws Exception {
		reset("com.prirara.media.LiveSourceHelper", "instance", null);
		reset("com.prirara.media.LiveSourceHelper", "pluginInstance", null);
		reset("com.prirara.media.LiveSourceHelper", "initFlag", 0);
		reset("com.bratanor.parser.TvListManager", "instance", null);
		reset("com.prirara.media.PushReceiver", "appStarted", false);
		reset("com.drarilin.android.ForceTV", "instance", null);
	}

	private static void reset(String cls, String name, Object value) throws Exception {
		Field f = Class.forName(cls).getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/**
	 * The window system creates the video surface.
	 */
	public static void surface(Activity activity) {
		SurfaceView view = (SurfaceView) ((ViewGroup) activity.findViewById(R.id.video_view)).getChildAt(0);
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(view).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback cb : holder.getCallbacks())
			cb.surfaceCreated(holder);
	}

	/**
	 * Runs the main looper, in real time, until done holds (20 s at most).
	 */
	public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
			Thread.sleep(50);
		}
		return true;
	}
}
