package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.SignInStatusBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * The member's sign-in state: status "1" (already signed in today) shows the "come back tomorrow"
 * text, anything else offers the sign-in button.
 */
public class SignInInfoRequestCallback extends ResultCallback<SignInStatusBean> {

	private final SfSignInDetailActivity activity;

	public SignInInfoRequestCallback(SfSignInDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(SignInStatusBean status) {
		activity.hideLoading();
		if (status == null) {
			return;
		}
		activity.statusBean = status;
		activity.state = "1".equals(status.signInStatus) ? SfSignInDetailActivity.SIGNIN_STATE.SIGNIN_DES
				: SfSignInDetailActivity.SIGNIN_STATE.TODO_SIGNIN;
		activity.refresh();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}
}
