package sf.syt.hmt.ui.activity;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending the SMS code for a password reset: a failure shows its message and frees the
 * code button at once.
 */
public class MobileCaptchaCallback implements ResponseCallback<String> {
	private RetrievePasswordByMobileActivity activity;

	public MobileCaptchaCallback(RetrievePasswordByMobileActivity activity) {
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
