package sf.syt.hmt.ui.activity;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending the SMS code for binding a mobile: a failure shows its message and frees the
 * code button at once.
 */
public class CaptchaCallback implements ResponseCallback<String> {
	private BindPhoneNumberActivity activity;

	public CaptchaCallback(BindPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String message) {
		activity.showToast(message);
		if (activity.captchaTimer != null) {
			activity.captchaTimer.cancel();
			activity.captchaTimer.onFinish();
		}
	}
}
