package sf.syt.hmt.ui.activity;

import android.content.Intent;

import com.sf.activity.R;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the registration: the new member is logged in and the "my" tab of the main screen
 * opens. Without a member in the answer the login screen opens instead.
 */
public class RegisterSubmitCallback implements ResponseCallback<LoginUserBean> {
	private RegisterActivity activity;

	public RegisterSubmitCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginUserBean user) {
		activity.hideLoading();
		activity.showToast(R.string.register_success);
		Intent intent;
		if (user != null && user.getMemNo() != null) {
			UserUtils.loginSuccess(activity, user, true);
			intent = new Intent(activity, SytMainActivity.class);
			intent.putExtra("currentTab", 2);
			intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		} else {
			intent = new Intent(activity, LoginActivity.class);
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
