/*
 * Application that installs the crash handler at creation and exits the process in onTerminate.
 */
package com.prirara.media;

import android.app.Application;

public class channel_app extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		CrashHandler.getInstance().init(this);

	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		System.exit(0);
	}
}
