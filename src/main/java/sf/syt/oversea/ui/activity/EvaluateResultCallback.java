package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of sending the courier rating: success thanks the user and closes the screen; a failure
 * keeps the rating and shows the server's message.
 */
class EvaluateResultCallback implements ResponseCallback<String> {
	private EvaluateCourierActivity activity;

	EvaluateResultCallback(EvaluateCourierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showToast(R.string.submit_success);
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
