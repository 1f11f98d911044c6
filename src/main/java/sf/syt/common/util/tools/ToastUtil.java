package sf.syt.common.util.tools;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps one Toast for the whole app: a new message replaces the text of the one on screen instead
 * of queueing behind it. getToast lets screens cancel it when they stop.
 */
public class ToastUtil
{
	private static Toast toast;

	public static Toast getToast()
	{
		return toast;
	}

	public static void show(Context context, CharSequence text, int duration)
	{
		if (context == null)
		{
			return;
		}
		if (toast == null)
		{
			toast = Toast.makeText(context.getApplicationContext(), text, duration);
		}
		else
		{
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();
	}

	public static void show(Context context, CharSequence text)
	{
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId, int duration)
	{
		if (context != null)
		{
			show(context, context.getString(resId), duration);
		}
	}

	public static void show(Context context, int resId)
	{
		show(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, int resId)
	{
		show(context, resId, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, CharSequence text)
	{
		show(context, text, Toast.LENGTH_SHORT);
	}
}
