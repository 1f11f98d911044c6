/*
 * Converts dp to pixels using the display density; the other methods are alternate names for
 * dip2px.
 */
package sf.syt.common.util.tools;

import android.content.Context;

/**
 * Density-independent pixels to pixels.
 */
public class DensityUtil
{
	public static int dip2px(Context context, float dp)
	{
		float density = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
		// 1.5 gives 4.5 + 0.5, so 5.
		return (int) (dp * density + 0.5f);
	}

	public static int dipToPx(Context context, float dp)
	{
		return dip2px(context, dp);
	}

	public static int dpToPx(Context context, float dp)
	{
		return dip2px(context, dp);
	}

	public static int dimenToInt(Context context, float dp)
	{
		return dip2px(context, dp);
	}

	public static int dimensionToPixel(Context context, float dp)
	{
		return dip2px(context, dp);
	}

	public static int convertDimension(Context context, float dp)
	{
		return dip2px(context, dp);
	}
}
