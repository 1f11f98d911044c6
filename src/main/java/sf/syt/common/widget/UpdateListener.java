package sf.syt.common.widget;

/**
 * The outcome of an update check. onComplete gets "1" when a newer version exists and "0" when
 * this is the newest; onNeedToUpdate / onNoNeedToUpdate say the same with the package URL.
 * onError gets the failure's message. Override the hooks you need.
 */
public abstract class UpdateListener
{
	public void onComplete(Object result)
	{
	}

	public void onError(String errorMsg)
	{
	}

	public void onNeedToUpdate(String apkUrl)
	{
	}

	public void onNoNeedToUpdate()
	{
	}
}
