/*
 * Lazily created single instance that reports whether external storage is mounted.
 */
package com.britenix.android.tools;

import android.os.Environment;

public class SDCardHelper {

	private static SDCardHelper instance;

	private SDCardHelper() {
	}

	public static synchronized SDCardHelper getInstance() {
		if (instance == null) {
			instance = new SDCardHelper();
		}
		return instance;
	}

	/**
	 * True when external storage is mounted read-write.
	 */
	public boolean sdCardMounted() {
		// The constant comes first, so a null state gives false instead of throwing.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
