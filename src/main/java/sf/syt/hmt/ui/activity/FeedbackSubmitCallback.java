/*
 * Both paths end the loading indicator first. Success then toasts and closes, and failure only
 * shows the message so the user can send again.
 */
package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending feedback: thanks the user and closes the screen.
 */
public class FeedbackSubmitCallback implements ResponseCallback<String> {
	private FeedbackActivity activity;

	public FeedbackSubmitCallback(FeedbackActivity activity) {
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
		activity.showToast(message);
	}
}
