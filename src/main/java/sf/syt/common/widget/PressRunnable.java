package sf.syt.common.widget;

/**
 * A tap on the SwitchButton, run after the touch was handled: it counts as a click.
 */
class PressRunnable implements Runnable
{
	private final SwitchButton button;

	PressRunnable(SwitchButton button)
	{
		this.button = button;
	}

	@Override
	public void run()
	{
		button.performClick();
	}
}
