package com.britenix.android.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads the installed package's own manifest values.
 */
public class ReadManifestXml {

	private Context context;

	public ReadManifestXml(Context context) {
		this.context = context;
	}

	/**
	 * android:versionName, or "" when the package cannot be read or names none.
	 */
	public String getVersionName() {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName != null ? info.versionName : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * The application's icon resource id (0 when none is declared).
	 */
	public int getAppIcon() {
		ApplicationInfo info = context.getApplicationInfo();
		return info != null ? info.icon : 0;
	}
}
