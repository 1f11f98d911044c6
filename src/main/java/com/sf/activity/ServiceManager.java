package com.sf.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class ServiceManager {
	/**
	 * One hour, 3,600,000 ms.
	 */
	private static final long PUSH_INTERVAL = 60 * 60 * 1000;
	private static ServiceManager sm;
	private ServiceManager(){		
	}
	
	public static ServiceManager getInstance(){
		if(sm == null){
			sm = new ServiceManager();
		}
		return sm;
	}
	
	public void startService(Context context){
		startPushService(context);
	}
	
	private void startPushService(Context context){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent(context, PushService.class);
		// Request code 0 and the same flags give the same PendingIntent on every call, so a repeat call
		// replaces the alarm.
		PendingIntent pendingIntent = PendingIntent.getService(
				context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		// The first run comes one hour from now. RTC does not wake the device.
		long triggerAtTime = System.currentTimeMillis() + PUSH_INTERVAL;
		am.setRepeating(AlarmManager.RTC, triggerAtTime,
				PUSH_INTERVAL, pendingIntent);
	}
}
