package sf.syt.common.widget;

/**
 * One frame of the SwitchButton thumb slide; it schedules the next frame (16 ms later) until the
 * slide has ended.
 */
class SlideAnimRunnable implements Runnable
{
	private static final long FRAME_MS = 16;
	private final SwitchButton button;

	SlideAnimRunnable(SwitchButton button)
	{
		this.button = button;
	}

	@Override
	public void run()
	{
		if (!button.animating)
		{
			return;
		}
		button.stepAnimation();
		if (button.animating)
		{
			button.postDelayed(this, FRAME_MS);
		}
	}
}
