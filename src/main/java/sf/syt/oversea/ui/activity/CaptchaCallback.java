package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending the reset-password SMS code. On a failure the countdown stops, so the code
 * can be asked for again at once, and the server's message is shown.
 */
class CaptchaCallback implements ResponseCallback<String> {
	private RetrievePasswordByMobileActivity activity;

	CaptchaCallback(RetrievePasswordByMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String message) {
		if (activity.captchaTimer != null) {
			activity.captchaTimer.cancel();
			activity.captchaTimer.onFinish();
		}
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
