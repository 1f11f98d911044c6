package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of resetting the password with the SMS code: success tells the user and closes the
 * screen; a failure shows the server's message.
 */
class ResetPasswordCallback implements ResponseCallback<String> {
	private RetrievePasswordByMobileActivity activity;

	ResetPasswordCallback(RetrievePasswordByMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		if (activity.captchaTimer != null) {
			activity.captchaTimer.cancel();
		}
		activity.showToast(R.string.reset_password_success);
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
