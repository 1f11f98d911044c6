package sf.syt.oversea.ui.activity;

import android.app.Activity;
import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the login: the member is stored as logged in (and remembered among past accounts),
 * the caller gets RESULT_OK and the screen that asked for the login opens. A failure keeps the
 * form and shows the server's message.
 */
class LoginResultCallback implements ResponseCallback<LoginUserBean> {
	private LoginActivity activity;

	LoginResultCallback(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginUserBean user) {
		activity.hideLoading();
		if (user == null) {
			activity.showToast(R.string.login_fail);
			return;
		}
		UserUtils.saveCurrentLoginUserInfo(activity, user);
		UserUtils.saveHistoryLoginAccounts(activity, user);
		activity.setResult(Activity.RESULT_OK);
		activity.launchTarget();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.login_fail) : message);
	}
}
