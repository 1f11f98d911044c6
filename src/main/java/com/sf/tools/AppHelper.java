package com.sf.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * App-wide facts the older screens send or use: the API host their requests go to, the platform,
 * protocol and client version headers, and hiding the soft keyboard.
 */
public final class AppHelper {

	/**
	 * SharedPreferences file and key holding the API host; WelcomActivity and CacheUpdateService
	 * keep the host the server hands out there ("net_url").
	 */
	public static final String PREFS_NAME = "SharedPerference_file";
	public static final String KEY_API_HOST = "net_url";

	/** Host used while no stored setting names one; requests append the *.action path to it. */
	public static final String DEFAULT_API_HOST = "http://api.parcels.example/service/";

	private static final String PLATFORM = "android";
	private static final String API_VERSION = "1.0";

	private static String apiHost = null;
	private static Context appContext = null;

	private AppHelper() {
	}

	/**
	 * The API host, ending with "/": the stored "net_url" setting when there is one, else the host
	 * last set by setApiHost, else DEFAULT_API_HOST.
	 */
	public static String getApiHost() {
		Context context = getAppContext();
		if (context != null) {
			SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			String stored = prefs.getString(KEY_API_HOST, null);
			if (!TextUtils.isEmpty(stored)) {
				return withSlash(stored);
			}
		}
		if (!TextUtils.isEmpty(apiHost)) {
			return apiHost;
		}
		return DEFAULT_API_HOST;
	}

	/**
	 * Points this process's requests at host (a trailing "/" is added when missing); an empty host
	 * goes back to the stored or default one. Callers store it as "net_url" themselves.
	 */
	public static void setApiHost(String host) {
		apiHost = TextUtils.isEmpty(host) ? null : withSlash(host);
	}

	/** The "platform" header. */
	public static String getPlatform() {
		return PLATFORM;
	}

	/** The "protocol_ver" header: the version of the request protocol these screens speak. */
	public static String getAPIVersion() {
		return API_VERSION;
	}

	/**
	 * The installed versionName ("" when unknown). Also remembers the application context, so
	 * getApiHost can read the stored host.
	 */
	public static String getVersionName(Context context) {
		remember(context);
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			return name != null ? name : "";
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * Compares two dotted version names part by part as numbers, so "3.10" is newer than "3.9"; a
	 * missing part counts as 0 and a part that is not a number is compared as text.
	 */
	public static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			String sa = i < pa.length ? pa[i].trim() : "0";
			String sb = i < pb.length ? pb[i].trim() : "0";
			int c;
			try {
				c = Long.valueOf(sa).compareTo(Long.valueOf(sb));
			} catch (NumberFormatException e) {
				c = sa.compareTo(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * Hides the soft keyboard from the activity's focused view, if any.
	 */
	public static void hideKeyBoard(Activity activity) {
		if (activity == null) {
			return;
		}
		remember(activity);
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow() != null ? activity.getWindow().getDecorView() : null;
		}
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	private static void remember(Context context) {
		if (appContext == null && context != null) {
			Context app = context.getApplicationContext();
			appContext = app != null ? app : context;
		}
	}

	/**
	 * The running application found through the framework's ActivityThread (the current one, so
	 * a setting stored by a later Application instance is read), else the remembered context.
	 */
	private static Context getAppContext() {
		try {
			Object app = Class.forName("android.app.ActivityThread")
					.getMethod("currentApplication").invoke(null);
			if (app instanceof Context) {
				return (Context) app;
			}
		} catch (Exception e) {
			// no running application (plain JVM): fall back to the remembered context
		}
		return appContext;
	}

	private static String withSlash(String host) {
		return host.endsWith("/") ? host : host + "/";
	}
}
