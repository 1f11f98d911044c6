/*
 * Hides the loading indicator on both paths. Failure messages are shown as a toast.
 */
package sf.syt.hmt.ui.activity;

import com.sf.activity.R;

import sf.syt.hmt.model.bean.BaseResponseBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of submitting the courier rating ({"status": "0"}): thanks the user and closes the
 * screen.
 */
public class EvaluationSubmitCallback implements ResponseCallback<BaseResponseBean> {
	private EvaluateCourierActivity activity;

	public EvaluationSubmitCallback(EvaluateCourierActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(BaseResponseBean response) {
		activity.hideLoading();
		// A null answer counts as success. Otherwise checkResponseStatus decides, and when it
		// returns false the screen stays open without the thank-you toast.
		if (response == null || BaseResponseBean.checkResponseStatus(activity, response.status)) {
			activity.showToast(R.string.evaluate_success);
			activity.finish();
		}
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
