package sf.syt.common.widget;

/**
 * An SMS form callback that is also told when the form becomes ready (number and code filled in)
 * or not.
 */
public abstract class SmsStateCallback extends SmsAuthListener
{
	public abstract void onStateChanged(boolean ready);

	@Override
	public void onSubmittableChanged(boolean submittable)
	{
		onStateChanged(submittable);
	}
}
