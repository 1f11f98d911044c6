/*
 * Counts down a time given in seconds as an HH:MM label updated once a minute. swichTime splits
 * the seconds into hours and minutes and starts a MyTimeThread. That thread wakes each minute and
 * posts a message whose handler writes the label and takes one minute off. When hours and minutes
 * both reach zero, the thread broadcasts ACTION and calls onTimeFinish. The static isBegin and
 * forward flags are shared across instances.
 */
package com.sf.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

public class TimeTextView extends TextView {

	public OnTimeerListener getmOnTimeerListener() {
		return mOnTimeerListener;
	}

	public void setmOnTimeerListener(OnTimeerListener mOnTimeerListener) {
		this.mOnTimeerListener = mOnTimeerListener;
	}

	/**
	 * Called from the counting thread with no null check, so it must be set before the countdown
	 * reaches zero.
	 */
	private OnTimeerListener mOnTimeerListener;

	private TimeFromat timeFormat;

	public TimeTextView(Context context) {
		super(context);
	}

	public TimeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Shared by every instance. Set to true when a countdown starts; setting it to false stops
	 * every running countdown.
	 */
	public static   boolean isBegin = true;
	public static   int forward =  0;  // 0停止广播，  1表示正在广播 
	private static final String ACTION = "com.sf.activity.TimeBCReceiver";
	private Context context;
	public void swichTime(Context context , int intTime) {
		this.context = context;
		forward = 1;
		if (intTime>0) {
			isBegin = true;
			// Leftover seconds are dropped: 3725 gives minute 62, then hour 1 and secondMinute 2,
			// so the label runs 01:02, 01:01, 01:00, 00:59. Any value from 1 to 59 gives zero
			// minutes and finishes at once.
			int minute = intTime/60;
			
			if (minute >= 60) {
				int hour = minute/60;
				
				int secondMinute = minute%60;
				Thread thread = new MyTimeThread(hour, secondMinute);
				thread.start();
			} else {
				Thread thread = new MyTimeThread(0, minute);
				thread.start();
			}
		} else {
			// A zero or negative time shows 00:00 and broadcasts immediately without calling the
			// listener.
			setText("00:00");
			Intent intent=new Intent();  
	        intent.setAction(ACTION);   
	        intent.putExtra("name","广播发送成功");  
	        context.sendBroadcast(intent);
		}
	}

	public enum TimeFromat {
		HHmmss, HHmm;
	}
	
	public interface OnTimeerListener {
		public void onTimeFinish();
		public void onTimeing(long time);
	}

	/**
	 * The Handler field is built during construction, so it uses the looper of the thread that
	 * calls swichTime.
	 */
	class MyTimeThread extends Thread {
		int minutes = 0;
		int hours = 0;
		String textValue = "";
		boolean finished = false;

		public MyTimeThread(int hours, int minutes) {
			this.minutes = minutes;
			this.hours = hours;
		}

		@Override
		public void run() {
			while (isBegin && !finished) {
				Message msg = null;
				try {
					msg = new Message();
					msg.arg1 = 0;

					if (hours == 0) {
						if (minutes == 0) {
							finished = true;
							Intent intent = new Intent();
							intent.setAction(ACTION);
							intent.putExtra("name", "广播发送成功");
							forward = 0;
							context.sendBroadcast(intent);
							mOnTimeerListener.onTimeFinish();
						}
					} else {
						// The handler leaves minutes at -1 after showing HH:00, so here it rolls
						// over to 59 of the previous hour.
						if (minutes == -1) {
							minutes = 59;
							hours--;
						}
					}
					myTimeHandler.sendMessage(msg);
					Log.e("debug","计时器");
					// Each message is posted before this sleep, so every value appears at the
					// start of its minute.
					Thread.sleep(1*60*1000);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		// Shows the remaining time as HH:MM and counts one minute down
		final Handler myTimeHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.arg1) {
				case 0:

					if (hours == 0) {
						if (minutes < 10) {
							textValue = "00:0" + (minutes--);
						} else {
							textValue = "00:" + (minutes--);
						}
					} else {
						if (hours < 10) {
							if (minutes < 10) {
								textValue = "0" + hours + ":0" + (minutes--);
							} else {
								textValue = "0" + hours + ":" + (minutes--);
							}
						} else {
							if (minutes < 10) {
								textValue = hours + ":0" + (minutes--);
							} else {
								textValue = hours + ":" + (minutes--);
							}
						}
					}
					setText(textValue);
					break;

				default:
					break;
				}
			}
		};
	}
}
