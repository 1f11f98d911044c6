package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the e-mail registration: success tells the user and opens the login screen in place
 * of this one; a failure keeps the form and shows the server's message.
 */
class RegisterResultCallback implements ResponseCallback<String> {
	private RegisterActivity activity;

	RegisterResultCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showToast(R.string.register_success);
		activity.startActivity(new Intent(activity, LoginActivity.class));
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
