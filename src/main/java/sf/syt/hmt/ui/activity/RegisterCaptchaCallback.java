package sf.syt.hmt.ui.activity;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending the registration SMS code: a failure shows its message and frees the code
 * button at once.
 */
public class RegisterCaptchaCallback implements ResponseCallback<String> {
	private RegisterActivity activity;

	public RegisterCaptchaCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String message) {
		activity.showToast(message);
		if (activity.countDownTimer != null) {
			activity.countDownTimer.cancel();
			activity.countDownTimer.onFinish();
		}
	}
}
