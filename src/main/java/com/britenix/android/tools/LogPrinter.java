package com.britenix.android.tools;

import com.britenix.android.base.AbsInitApplication;

/**
 * Debug-only error log: prints only while AbsInitApplication.isDebug is set (the application's
 * initIsDebug decides it).
 */
public final class LogPrinter {

	public static final String TAG = "britenix";

	private LogPrinter() {
	}

	public static void debugError(String msg) {
		if (AbsInitApplication.isDebug) {
			android.util.Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void debugError(String tag, String msg) {
		if (AbsInitApplication.isDebug) {
			android.util.Log.e(String.valueOf(tag), String.valueOf(msg));
		}
	}
}
