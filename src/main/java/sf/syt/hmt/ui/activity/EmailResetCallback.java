package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of asking for the password reset mail: success says the mail was sent and closes the
 * screen.
 */
public class EmailResetCallback implements ResponseCallback<String> {
	private RetrievePasswordByEmailActivity activity;

	public EmailResetCallback(RetrievePasswordByEmailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showToast(R.string.reset_password_success);
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
