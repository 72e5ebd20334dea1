/*
 * Static dispatcher for broadcast intents. Before an activity is registered, it launches
 * channel_main once per process when the stored appStart value is positive; after setActivity, it
 * routes each recognised action to a method on that activity, cast to channel_main, and ignores
 * other actions.
 */
package com.prirara.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PushReceiver {
	private static Activity activity = null;
	private static boolean appStarted = false;

	private static int readIntPref(Context c, String k) {
		return getConfigPrefs(c).getInt(k, 0);
	}

	private static SharedPreferences getConfigPrefs(Context c) {
		// MODE_MULTI_PROCESS makes the preference file be reloaded, so values written by another
		// process are seen.
		return c.getSharedPreferences("config",
				Context.MODE_MULTI_PROCESS);
	}

	public static void onReceive(Context c, Intent intent) {
		if (activity == null) {
			int start = readIntPref(c, "appStart");
			// appStarted blocks repeat launches while the activity is still unset; nothing here
			// resets it.
			if (start > 0 && !appStarted) {
				appStarted = true;
				Intent i = new Intent(c, channel_main.class);
				// The flag is required because the Context passed in need not be an activity.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				c.startActivity(i);
			}
		} else {
			if (activity != null) {
				final String action = intent.getAction();
				// The type extra is passed on as the EPG id; a push with an empty url is ignored.
				if ("com.bratanor.zhibo.ACTION.PUSH.PLAY".equals(action)) {
					String url = intent.getStringExtra("url");
					String epgId = intent.getStringExtra("type");
					if (!TextUtils.isEmpty(url) && activity != null)
						((channel_main) activity).setVideoUrl(epgId, url);
				} else if ("com.bratanor.zhibo.ACTION.OPENURL".equals(action))
					((channel_main) activity).OPENURL(
							intent.getLongExtra("tm", 0),
							intent.getStringExtra("uri"));
				else if ("com.bratanor.zhibo.ACTION.PLAY.NEXT".equals(action))
					((channel_main) activity).error_nextSource();
				else if ("com.bratanor.zhibo.ACTION.PUSH.REFRESH_IDX".equals(action))
					((channel_main) activity).setVideoIndex(intent.getIntExtra(
							"idx", 0));
				else if ("com.bratanor.zhibo.ACTION.PUSH.DISMISS_QRCODE".equals(action))
					((channel_main) activity).qrcode_dismiss();
				else if ("com.bratanor.zhibo.ACTION.PUSH.UPDATE".equals(action))
					((channel_main) activity).update_show(intent.getExtras());
				else if ("com.bratanor.zhibo.ACTION.PUSH.TVLIST".equals(action)) {
					// The helper is truncated before the user list is shown again.
					LiveSourceHelper.get().truncate();
					((channel_main) activity).showUserList();
				}
			}
		}
	}

	/**
	 * Passing null returns onReceive to its launch-on-receive branch.
	 */
	public static void setActivity(Activity a) {
		activity = a;
	}
}
