package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;

/**
 * Feedback sent: thanks the user and closes the screen; a fault is shown and the text kept.
 */
public class FeedbackRequestCallback extends ResultCallback<String> {

	private final FeedbackActivity activity;

	public FeedbackRequestCallback(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		activity.hideLoading();
		activity.showToast(R.string.feedback_success);
		activity.finish();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}
}
