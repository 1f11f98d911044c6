package sf.syt.common.util.tools;

import android.util.Log;

/**
 * One app-wide logger writing to logcat under the tag "syt". debug/d, info/i/log and warn map to
 * the logcat levels of the same names.
 */
public class Logger
{
	private static final String TAG = "syt";
	private static Logger instance;

	private Logger()
	{
	}

	public static synchronized Logger getInstance()
	{
		if (instance == null)
		{
			instance = new Logger();
		}
		return instance;
	}

	public void debug(Object msg)
	{
		Log.d(TAG, String.valueOf(msg));
	}

	public void d(Object msg)
	{
		debug(msg);
	}

	public void info(Object msg)
	{
		Log.i(TAG, String.valueOf(msg));
	}

	public void i(Object msg)
	{
		info(msg);
	}

	public void log(Object msg)
	{
		info(msg);
	}

	public void warn(Object msg)
	{
		Log.w(TAG, String.valueOf(msg));
	}

	public void error(Object msg, Throwable t)
	{
		Log.e(TAG, String.valueOf(msg), t);
	}
}
