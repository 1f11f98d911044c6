/*
 * Holds one lazily created list of top-level pages, shared across the process.
 */
package com.britenix.android.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the top-level pages that
 * BaseActivity.finishAllPage closes together.
 */
public class SingletonTopUtil {

	private static SingletonTopUtil instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	private SingletonTopUtil() {
	}

	public static synchronized SingletonTopUtil getInstance() {
		if (instance == null) {
			instance = new SingletonTopUtil();
		}
		return instance;
	}

	/**
	 * Returns the live list itself, so callers change it directly; the list has no locking of its
	 * own.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}
}
