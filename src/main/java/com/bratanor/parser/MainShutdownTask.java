/*
 * Shuts down the shared main.network object, but only when LiveHelper.desc_info is non-empty. For
 * the com.hd.zhibo package it then calls check_update(true).
 */
package com.bratanor.parser;

import android.text.TextUtils;

import com.aa.playlist.LiveHelper;

class MainShutdownTask implements Runnable {
	final main outer;
	MainShutdownTask(main parent) {
		outer = parent;
	}

	@Override
	public void run() {
		if (TextUtils.isEmpty(LiveHelper.get().desc_info())) {
			return;
		}
		synchronized (main.network) {
			// The isShutdown check turns repeat runs into no-ops, so check_update is triggered at
			// most once per shutdown.
			if (main.network != null && !main.network.isShutdown()) {
				main.network.shutdown();
				if ("com.hd.zhibo".equals(LiveHelper.pkname)) {
					main.check_update(true);
				}
			}
		}
	}
}
