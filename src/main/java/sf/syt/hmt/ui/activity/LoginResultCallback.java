package sf.syt.hmt.ui.activity;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the password login: the member is stored as the logged-in user. Without a bound
 * mobile the bind dialog is shown, otherwise the login result (weak password warning or the
 * next screen) follows.
 */
public class LoginResultCallback implements ResponseCallback<LoginUserBean> {
	private LoginActivity activity;

	public LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginUserBean user) {
		activity.hideLoading();
		if (user == null) {
			return;
		}
		UserUtils.loginSuccess(activity, user, true);
		if (activity.isMobileValidated(user)) {
			activity.handleLoginResult(user);
		}
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
