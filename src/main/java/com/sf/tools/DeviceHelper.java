package com.sf.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * Facts about the device: screen metrics and the ids and model sent with requests.
 */
public final class DeviceHelper {

	private DeviceHelper() {
	}

	/**
	 * The metrics of the activity's default display.
	 */
	public static DisplayMetrics getDisplayMetrics(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	/**
	 * The display density factor (1.0 at 160 dpi).
	 */
	public static float getScreenDensity(Activity activity) {
		return getDisplayMetrics(activity).density;
	}

	/**
	 * "widthxheight" in pixels, e.g. "480x854".
	 */
	public static String getScreenSize(Activity activity) {
		DisplayMetrics dm = getDisplayMetrics(activity);
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * The device's ANDROID_ID ("" when the system gives none): the "udid" header and the push
	 * device token of these screens.
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		return id != null ? id : "";
	}

	public static String getModel() {
		return Build.MODEL;
	}
}
