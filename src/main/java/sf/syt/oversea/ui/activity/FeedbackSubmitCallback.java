package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending feedback: success thanks the user and closes the form; a failure keeps the
 * form and shows the server's message.
 */
class FeedbackSubmitCallback implements ResponseCallback<String> {
	private FeedbackActivity activity;

	FeedbackSubmitCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showToast(R.string.toast_feedback_success);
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
