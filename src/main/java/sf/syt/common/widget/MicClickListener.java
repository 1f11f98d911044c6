package sf.syt.common.widget;

import android.view.View;

/**
 * The mic icon: starts listening when idle, otherwise stops and lets the recognizer finish.
 */
class MicClickListener implements View.OnClickListener
{
	private final VoiceInputPopView popView;

	MicClickListener(VoiceInputPopView popView)
	{
		this.popView = popView;
	}

	@Override
	public void onClick(View v)
	{
		if (popView.micState == VoiceInputPopView.MicState.Idle)
		{
			popView.startListening();
		}
		else if (popView.recognizer.isListening())
		{
			popView.recognizer.stopListening();
		}
	}
}
