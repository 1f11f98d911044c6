package sf.syt.common.bean;

/**
 * A failed request as the callbacks hand it over: the server's code (null when the network or HTTP
 * failed) and its message.
 */
public class ErrorBean
{
	private final String code;
	private final String message;

	public ErrorBean(String code, String message)
	{
		this.code = code;
		this.message = message;
	}

	public String getCode()
	{
		return code;
	}

	public String getMessage()
	{
		return message;
	}

	@Override
	public String toString()
	{
		return code + " " + message;
	}
}
