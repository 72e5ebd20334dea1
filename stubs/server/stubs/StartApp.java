// The start command's host (see README): runs the app's launcher activity under Robolectric with the
// stand-in data server, does the device's part and prints what the screen shows. Not a test.
package stubs;

import android.widget.ListAdapter;
import android.widget.TextView;

import com.prirara.media.ChannelItem;
import com.prirara.media.LiveSourceHelper;
import com.prirara.media.channel_main;
import com.prirara.media.channel_videoview;
import com.yunyue.tv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartApp {
	@Test
	public void start() throws Exception {
		Host.newProcess();
		Host.streams();
		DataServer server = DataServer.start();
		LiveSourceHelper.get().putString("cdn", "127.0.0.1:" + server.port());
		channel_main main = Robolectric.buildActivity(channel_main.class).setup().get();
		Host.surface(main);
		channel_videoview video = (channel_videoview) main.findViewById(R.id.video_view);
		Host.waitFor(() -> video.isPlaying() && text(main, R.id.epg_current).length() > 0);

		StringBuilder out = new StringBuilder("\n== 频道列表\n");
		String first = text(main, R.id.channel_group);
		do {
			out.append(text(main, R.id.channel_group)).append('\n');
			ListAdapter list = ((android.widget.ListView) main.findViewById(R.id.channel_list)).getAdapter();
			for (int i = 0; i < list.getCount(); i++) {
				ChannelItem item = (ChannelItem) list.getItem(i);
				out.append("  ").append(item.num).append(' ').append(item.name).append(' ').append(item.qxd).append(item.isfav ? " ★" : "").append('\n');
			}
			main.findViewById(R.id.btn_next).performClick();
		} while (!first.equals(text(main, R.id.channel_group)));
		out.append("== 正在播放: ").append(video.isPlaying() ? text(main, R.id.info_name) : "(无)").append('\n');
		out.append("== 播放地址: ").append(Host.lastStream).append('\n');
		out.append("== 信息栏\n  ").append(text(main, R.id.info_name)).append("  ").append(text(main, R.id.info_time)).append("\n  ")
				.append(text(main, R.id.epg_current)).append("\n  ").append(text(main, R.id.epg_next)).append('\n');
		System.out.println(out);
		server.stop();
	}

	private static String text(channel_main main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}
}
