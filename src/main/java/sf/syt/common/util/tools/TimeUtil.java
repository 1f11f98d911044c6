package sf.syt.common.util.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time texts of the order and list screens. Server times come as "yyyy-MM-dd HH:mm:ss" or as
 * milliseconds.
 */
public class TimeUtil
{
	public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String DAY_FORMAT = DATE_FORMAT;
	/** Shown as the "last updated" time of pull-to-refresh lists. */
	public static final String LABEL_PATTERN = "MM-dd HH:mm";

	public static String formatTime(long millis, String pattern)
	{
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millis));
	}

	/**
	 * Milliseconds of a server time text: a plain number is taken as milliseconds, anything else
	 * must be DEFAULT_PATTERN.
	 */
	public static long parseTime(String time) throws ParseException
	{
		if (time == null)
		{
			throw new ParseException("null time", 0);
		}
		String t = time.trim();
		if (t.matches("\\d+"))
		{
			return Long.parseLong(t);
		}
		return new SimpleDateFormat(DEFAULT_PATTERN, Locale.US).parse(t).getTime();
	}

	public static String getCurrentTime()
	{
		return formatTime(System.currentTimeMillis(), LABEL_PATTERN);
	}

	public static String currentTimeText()
	{
		return getCurrentTime();
	}

	public static String getNow()
	{
		return getCurrentTime();
	}
}
