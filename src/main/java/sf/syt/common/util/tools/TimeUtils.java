package sf.syt.common.util.tools;

/**
 * The current time as the search history stores it (yyyy-MM-dd HH:mm:ss, which sorts as text).
 */
public class TimeUtils
{
	public static String getCurrentTime()
	{
		return TimeUtil.formatTime(System.currentTimeMillis(), TimeUtil.DEFAULT_PATTERN);
	}

	public static String now()
	{
		return getCurrentTime();
	}

	public static String currentTime()
	{
		return getCurrentTime();
	}
}
