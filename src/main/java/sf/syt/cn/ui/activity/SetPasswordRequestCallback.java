package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * Password set: the stored member now has a password, and the screen closes (to the main screen
 * when it was opened right after registration).
 */
public class SetPasswordRequestCallback extends ResultCallback<String> {

	private final SetPasswordActivity activity;

	public SetPasswordRequestCallback(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		activity.hideLoading();
		LoginUserBean user = UserUtils.getLoginUser(activity);
		if (user != null) {
			user.setIsHavePassword("1");
			UserUtils.saveLoginUser(activity, user);
		}
		activity.showToast(R.string.set_password_success);
		activity.finishWithResult();
	}

	@Override
	protected void onFailure(String errorMessage) {
		activity.hideLoading();
		activity.showToast(errorMessage);
	}
}
