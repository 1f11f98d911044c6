package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.SignInInfoBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Signed in: the points earned today, tomorrow's points and the new total are shown. A refusal is
 * shown and the button can be tapped again.
 */
public class SignInRequestCallback extends ResultCallback<SignInInfoBean> {

	private final SfSignInDetailActivity activity;

	public SignInRequestCallback(SfSignInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(SignInInfoBean info) {
		activity.hideLoading();
		if (info == null) {
			activity.signInButton.setEnabled(true);
			return;
		}
		activity.infoBean = info;
		activity.state = SfSignInDetailActivity.SIGNIN_STATE.SIGNIN_SUCCESS;
		activity.refresh();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.signInButton.setEnabled(true);
		activity.showToast(errorMessage);
	}
}
