/*
 * Starts the service through the ServiceManager singleton on every broadcast it receives, without
 * checking the intent's action.
 */
package com.sf.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class OnBootReceiver extends BroadcastReceiver {
	public static final String TAG = "OnBootReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		ServiceManager.getInstance().startService(context);
	}
}
