package com.britenix.android.tools;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live BaseActivity pages, oldest first. BaseActivity adds each page in onCreate and
 * removes it in onDestroy.
 */
public class ActivityManagerTool {

	/**
	 * The home page: back on it exits, and back on the bottom page of any other stack returns to
	 * it (WelcomActivity sets it).
	 */
	public static Class<?> indexActivity = null;

	private static ActivityManagerTool manager;

	private final List<Activity> activities = new ArrayList<Activity>();

	private ActivityManagerTool() {
	}

	public static synchronized ActivityManagerTool getActivityManager() {
		if (manager == null) {
			manager = new ActivityManagerTool();
		}
		return manager;
	}

	public synchronized void add(Activity activity) {
		if (activity != null && !activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * Drops the page from the stack without finishing it.
	 */
	public synchronized void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * True when no other live page lies under this one.
	 */
	public synchronized boolean isBottomActivity(Activity activity) {
		for (Activity a : activities) {
			if (a != null && !a.isFinishing()) {
				return a == activity;
			}
		}
		return true;
	}

	/**
	 * Opens the index page (when one is set) and closes the given page.
	 */
	public void backIndex(Activity activity) {
		if (indexActivity != null) {
			Intent intent = new Intent(activity, indexActivity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent);
		}
		activity.finish();
	}

	/**
	 * Finishes every tracked page and empties the stack.
	 */
	public synchronized void exit() {
		for (Activity a : new ArrayList<Activity>(activities)) {
			if (a != null && !a.isFinishing()) {
				a.finish();
			}
		}
		activities.clear();
	}
}
