package sf.syt.common.widget;

/**
 * Redraws the mic icon for the current volume while the popup listens (updateVolumeIcon posts
 * this again every 50 ms until the mic is idle).
 */
class VuMeterUpdater implements Runnable
{
	private final VoiceInputPopView popView;

	VuMeterUpdater(VoiceInputPopView popView)
	{
		this.popView = popView;
	}

	@Override
	public void run()
	{
		if (popView.micState != VoiceInputPopView.MicState.Idle && popView.isShowing())
		{
			popView.updateVolumeIcon();
		}
	}
}
