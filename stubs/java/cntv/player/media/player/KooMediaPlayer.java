// Stand-in for the outside CNTV player library (cntv.player.media.player): plays through the
// platform player and keeps the decoder options it is given; there is no DRM engine here.
package cntv.player.media.player;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

public class KooMediaPlayer extends AndroidMediaPlayer {
	/**
	 * Keyed "category:name", e.g. "4:mediacodec".
	 */
	final Map<String, Object> options = new HashMap<String, Object>();

	public void setOption(int category, String name, long value) {
		options.put(category + ":" + name, value);
	}

	public void setOption(int category, String name, String value) {
		options.put(category + ":" + name, value);
	}

	/**
	 * Rights are granted when both the id and the key are given.
	 */
	public static boolean drmCheckRights(String id, String key) {
		return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(key);
	}
}
