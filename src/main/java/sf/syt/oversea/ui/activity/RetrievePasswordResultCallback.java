package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of asking for a new password by e-mail: success tells the user the mail is on its way
 * and closes the screen; a failure shows the server's message.
 */
class RetrievePasswordResultCallback implements ResponseCallback<String> {
	private RetrievePasswordByEmailActivity activity;

	RetrievePasswordResultCallback(RetrievePasswordByEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showToast(R.string.toast_pwd_has_been_sent_to_your_email);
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
