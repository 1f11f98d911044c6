/*
 * Tracks first-launch and update flags in the "version" preference file and reads the installed
 * version name. The constructor stores a Context in a static field that every static method uses,
 * so an instance must be created before any of them is called.
 */
package com.sf.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sf.activity.SelectRegionAndLangActivity;

public class FirstLaunchHelper {
	public static final String VERSION = "version";
	public static final String ISFIRST = "isfirst";
	public static final String CURRENT_VERSIOIN = "current_version";
	public static final String PREVIOUSE_VERSIOIN = "previouse_version";
	public static final String PACKAGE_NAME = "com.sf.activity";
	private static Context context;

	public FirstLaunchHelper(Context context) {
		FirstLaunchHelper.context = context;
	}

	private static SharedPreferences getSharedPreferences() {
		return context
				.getSharedPreferences(VERSION, Context.MODE_PRIVATE);
	}

	/**
	 * Returns the stored flag, which is true until setIsFirst stores false; once it is false, both
	 * version branches also return false.
	 */
	public static boolean isFirstLaunch(Context context) {
		boolean b = getSharedPreferences().getBoolean(ISFIRST, true);
		if (!b) {
			if (getInstallVersion().compareTo(getPreviouseVersion()) > 0) {
				return false;
			} else {
				return false;
			}
		}
		return b;
	}

	/**
	 * The literal key matches PREVIOUSE_VERSIOIN, which getPreviouseVersion reads with the default
	 * "1.0.0".
	 */
	public static void setPreviouseVersion(String pVersion) {
		SharedPreferences prefs = getSharedPreferences();
		prefs.edit().putString("previouse_version", pVersion).commit();
	}

	private static String getPreviouseVersion() {
		return getSharedPreferences().getString(PREVIOUSE_VERSIOIN, "1.0.0");
	}

	/**
	 * Stores the update flag that isNeedUpdate reads, which defaults to false when never set.
	 */
	public static void setCurrentVersion(boolean pVersion) {
		SharedPreferences prefs = getSharedPreferences();
		prefs.edit().putBoolean("current_version", pVersion).commit();
	}

	/**
	 * Falls back to "1.0.0" if the package named by PACKAGE_NAME is not found.
	 */
	public static String getInstallVersion() {// 当前版本
		try {
			PackageInfo info = context
					.getPackageManager().getPackageInfo(
							PACKAGE_NAME, 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return "1.0.0";
	}
	
	
	
	public boolean isNeedUpdate() {//存的版本号是true,那就要更新
		return getSharedPreferences().getBoolean(CURRENT_VERSIOIN,false);
	}

	
	public static void setIsFirst(){
		SharedPreferences prefs = getSharedPreferences();
		prefs.edit().putBoolean(ISFIRST, false).commit();
	}
	
	/**
	 * Opens the region and language screen; the flag clears it from the task when the task is
	 * reset.
	 */
	public static void showHelpOnFirstLaunch(Activity ac) {
		Intent intent = new Intent();
		intent.setClass(ac, SelectRegionAndLangActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		ac.startActivity(intent);
	}
	
}
