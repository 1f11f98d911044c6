package sf.syt.common.bean;

/**
 * A goods description the user typed before, with the time it was last used.
 */
public class GoodsContentInfo
{
	private String content;
	private long time;

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public long getTime()
	{
		return time;
	}

	public void setTime(long time)
	{
		this.time = time;
	}
}
