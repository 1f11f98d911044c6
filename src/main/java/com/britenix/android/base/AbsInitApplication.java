/*
 * Base Application whose constructor copies subclass-supplied values into static fields, so the
 * cache path, error activity class and debug flag can be read anywhere without an instance.
 */
package com.britenix.android.base;

import android.app.Application;
import android.os.Environment;

public abstract class AbsInitApplication extends Application {

	public static int LIGHTMODELID = 1000;

	public static String CACHE_PATH = Environment.getExternalStorageDirectory()
			+ "/yekmobiledata/";

	public static Class<?> errorProcessActivity;

	public abstract Class<?> getErrorProcessActivity();

	public static String ERROR_INFO = "error_info";

	public AbsInitApplication() {
		// These overrides run from the superclass constructor, before the subclass's own field
		// initialisers have run.
		CACHE_PATH = initCachePath();
		errorProcessActivity = getErrorProcessActivity();
		isDebug = initIsDebug();
	}

	public abstract String initCachePath();

	public boolean initIsDebug() {
		return false;
	}

	public static boolean isDebug = false;

	public static int taskCount = 5;

	public static int BackKeyCount = 0;

}
