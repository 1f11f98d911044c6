package sf.syt.common.bean;

/**
 * A failed request as the callbacks hand it over: the server's code (null when the network or HTTP
 * failed) and its message.
 */
public class CallbackErrorBean
{
	private final String resultCode;
	private final String resultMessage;

	public CallbackErrorBean(String resultCode, String resultMessage)
	{
		this.resultCode = resultCode;
		this.resultMessage = resultMessage;
	}

	public String getResultCode()
	{
		return resultCode;
	}

	public String getResultMessage()
	{
		return resultMessage;
	}

	@Override
	public String toString()
	{
		return resultCode + " " + resultMessage;
	}
}
