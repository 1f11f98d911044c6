package sf.syt.hmt.ui.activity;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of resetting the password by SMS code: success shows the confirmation dialog.
 */
public class MobileResetCallback implements ResponseCallback<String> {
	private RetrievePasswordByMobileActivity activity;

	public MobileResetCallback(RetrievePasswordByMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showResetSuccessDialog();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
