package sf.syt.common.widget;

/**
 * Sets the SwitchButton's state once its thumb has reached an end.
 */
class CheckAnimStarter implements Runnable
{
	private final SwitchButton button;
	private final boolean checked;

	CheckAnimStarter(SwitchButton button, boolean checked)
	{
		this.button = button;
		this.checked = checked;
	}

	@Override
	public void run()
	{
		button.setChecked(checked);
	}
}
