package sf.syt.common.widget;

import com.iflytek.cloud.InitListener;
import com.sf.activity.R;

import sf.syt.common.util.tools.Logger;

/**
 * A speech engine that failed to start is shown in the popup's tip line.
 */
class SpeechInitListener implements InitListener
{
	private final VoiceInputPopView popView;

	SpeechInitListener(VoiceInputPopView popView)
	{
		this.popView = popView;
	}

	@Override
	public void onInit(int code)
	{
		if (code != 0)
		{
			Logger.getInstance().warn("speech init failed, code " + code);
			popView.tipsText.setText(R.string.voice_login_fail);
		}
	}
}
