/*
 * Receiver that forwards every broadcast, together with its context, to PushReceiver.onReceive.
 */
package com.prirara.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class channel_receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		PushReceiver.onReceive(paramContext, paramIntent);
	}
}
