/*
 * Each call writes one debug line to Logger and keeps no state. Lifecycle calls log the simple
 * class name of the context they get. onDestroy, onPause and onResume go through the onActivity
 * methods, so both names log the same line. Events and pages log only their id or name.
 */
package sf.syt.common.util.tools;

import android.content.Context;

/**
 * Analytics hook. The app reports screen and event usage through here; there is no analytics
 * service behind it, so every call is only written to the log.
 */
public class AnalyticsUtil
{
	/**
	 * A null context logs as "null" rather than throwing.
	 */
	private static String name(Object o)
	{
		return o == null ? "null" : o.getClass().getSimpleName();
	}

	public static void init(Context context)
	{
		Logger.getInstance().debug("analytics init: " + name(context));
	}

	public static void onActivityCreate(Context context)
	{
		Logger.getInstance().debug("analytics create: " + name(context));
	}

	public static void onActivityDestroy(Context context)
	{
		Logger.getInstance().debug("analytics destroy: " + name(context));
	}

	public static void onActivityPause(Context context)
	{
		Logger.getInstance().debug("analytics pause: " + name(context));
	}

	public static void onActivityResume(Context context)
	{
		Logger.getInstance().debug("analytics resume: " + name(context));
	}

	public static void onDestroy(Context context)
	{
		onActivityDestroy(context);
	}

	public static void onPause(Context context)
	{
		onActivityPause(context);
	}

	public static void onResume(Context context)
	{
		onActivityResume(context);
	}

	public static void onEvent(Context context, String eventId)
	{
		// The context is not used; only the event id is logged.
		Logger.getInstance().debug("analytics event: " + eventId);
	}

	public static void onPageStart(String page)
	{
		Logger.getInstance().debug("analytics page start: " + page);
	}

	public static void onPageEnd(String page)
	{
		Logger.getInstance().debug("analytics page end: " + page);
	}
}
