/*
 * Reads the screen width and height in pixels in two ways: from a window manager's default
 * display, filling a fresh DisplayMetrics on each call, or from a context's resource metrics.
 * getWidth and getHeight only forward to the window-manager versions.
 */
package sf.syt.common.util.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size in pixels, read from the default display of a window manager.
 */
public class ScreenUtils
{
	private static DisplayMetrics metrics(WindowManager wm)
	{
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm;
	}

	public static int getScreenWidth(WindowManager wm)
	{
		return metrics(wm).widthPixels;
	}

	public static int getScreenHeight(WindowManager wm)
	{
		return metrics(wm).heightPixels;
	}

	public static int getWidth(WindowManager wm)
	{
		return getScreenWidth(wm);
	}

	public static int getHeight(WindowManager wm)
	{
		return getScreenHeight(wm);
	}

	/**
	 * The context overloads read the resources' metrics rather than the display, so they take
	 * their numbers from a different source than the window-manager pair.
	 */
	public static int getScreenWidth(Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context)
	{
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
