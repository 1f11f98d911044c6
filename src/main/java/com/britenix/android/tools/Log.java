package com.britenix.android.tools;

/**
 * Log front for the older screens: the one-argument forms log under a fixed tag, the two-argument
 * forms take the tag first, as android.util.Log does. A null message is logged as "null".
 */
public final class Log {

	public static final String TAG = "britenix";

	private Log() {
	}

	public static void d(String msg) {
		android.util.Log.d(TAG, String.valueOf(msg));
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(String.valueOf(tag), String.valueOf(msg));
	}

	public static void e(String msg) {
		android.util.Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
	}

	public static void i(String msg) {
		android.util.Log.i(TAG, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		android.util.Log.i(String.valueOf(tag), String.valueOf(msg));
	}

	public static void v(String msg) {
		android.util.Log.v(TAG, String.valueOf(msg));
	}

	public static void v(String tag, String msg) {
		android.util.Log.v(String.valueOf(tag), String.valueOf(msg));
	}
}
