package sf.syt.hmt.ui.activity;

import android.content.Intent;

import com.sf.activity.R;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of binding the mobile: the stored member gets the bound number, the number goes back to
 * the caller as "result" and the screen closes.
 */
public class BindPhoneCallback implements ResponseCallback<LoginUserBean> {
	private BindPhoneNumberActivity activity;

	public BindPhoneCallback(BindPhoneNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(LoginUserBean user) {
		activity.hideLoading();
		String mobile = activity.mobileInput.getText().toString();
		LoginUserBean loginUser = user != null && user.getMemNo() != null ? user : activity.loginUser;
		if (loginUser != null) {
			loginUser.setMobile(mobile);
			loginUser.setMobileIsValidation("1");
			UserUtils.saveLoginUser(activity, loginUser);
		}
		activity.showToast(R.string.bind_phone_success);
		Intent data = new Intent();
		data.putExtra("result", mobile);
		activity.setResult(android.app.Activity.RESULT_OK, data);
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
