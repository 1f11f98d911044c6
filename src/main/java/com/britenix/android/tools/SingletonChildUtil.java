/*
 * Holds one lazily created list of child pages, shared across the process.
 */
package com.britenix.android.tools;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide list of the child pages that
 * BaseActivity.finishAllChildrenPage closes together.
 */
public class SingletonChildUtil {

	private static SingletonChildUtil instance;

	private final List<Activity> activityList = new ArrayList<Activity>();

	private SingletonChildUtil() {
	}

	public static synchronized SingletonChildUtil getInstance() {
		if (instance == null) {
			instance = new SingletonChildUtil();
		}
		return instance;
	}

	/**
	 * Returns the live list itself, so callers add, remove and iterate it directly; the list has
	 * no locking of its own.
	 */
	public List<Activity> getActivityList() {
		return activityList;
	}
}
