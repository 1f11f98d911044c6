package sf.syt.common.util.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Day and time texts for stored dates and log lines.
 */
public class DateUtils
{
	public static final String DAY_PATTERN = "yyyy-MM-dd";
	public static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** The day of a time in milliseconds, as yyyy-MM-dd. */
	public static String formatDate(long millis)
	{
		return new SimpleDateFormat(DAY_PATTERN, Locale.US).format(new Date(millis));
	}

	/** A time in milliseconds as yyyy-MM-dd HH:mm:ss. */
	public static String formatTime(long millis)
	{
		return new SimpleDateFormat(TIME_PATTERN, Locale.US).format(new Date(millis));
	}

	/**
	 * A millisecond text as yyyy-MM-dd HH:mm:ss. Text that is not a number is returned as it is,
	 * null as "".
	 */
	public static String formatTime(String millis)
	{
		if (millis == null)
		{
			return "";
		}
		try
		{
			return formatTime(Long.parseLong(millis.trim()));
		}
		catch (NumberFormatException e)
		{
			return millis;
		}
	}
}
