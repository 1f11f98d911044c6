package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending the SMS code for binding a phone: a failure shows the server's message.
 */
class VerificationCodeCallback implements ResponseCallback<String> {
	private BindPhoneNumberActivity activity;

	VerificationCodeCallback(BindPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String message) {
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
