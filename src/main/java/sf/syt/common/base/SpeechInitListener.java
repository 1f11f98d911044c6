package sf.syt.common.base;

import com.iflytek.cloud.InitListener;

import sf.syt.common.util.tools.Logger;

/**
 * Logs how the speech engine's start went and tells the application whether voice input is ready.
 */
class SpeechInitListener implements InitListener
{
	private final BaseApplication application;

	SpeechInitListener(BaseApplication application)
	{
		this.application = application;
	}

	@Override
	public void onInit(int code)
	{
		if (code != 0)
		{
			Logger.getInstance().warn("speech init failed, code " + code + " in " + application.getPackageName());
		}
		else
		{
			Logger.getInstance().debug("speech init ok");
		}
		application.setVoiceLoggedIn(code == 0);
		// The voice buttons (SfSearchInputView, AddressInputActivity) read this flag.
		application.setVoiceInputReady(code == 0);
	}
}
