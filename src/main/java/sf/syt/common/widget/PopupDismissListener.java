package sf.syt.common.widget;

import android.widget.PopupWindow;

/**
 * Closing the popup ends listening and puts the mic back to idle.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener
{
	private final VoiceInputPopView popView;

	PopupDismissListener(VoiceInputPopView popView)
	{
		this.popView = popView;
	}

	@Override
	public void onDismiss()
	{
		if (popView.recognizer != null && popView.recognizer.isListening())
		{
			popView.recognizer.cancel();
		}
		popView.micState = VoiceInputPopView.MicState.Idle;
		popView.updateVolumeIcon();
	}
}
