package sf.syt.oversea.ui.activity;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sf.activity.R;

import sf.syt.cn.net.request.ModifyPasswordRequest;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Submit button of the change-password screen: with both passwords filled in, the change is sent
 * for the logged-in member. Success tells the user and closes the screen (RESULT_OK); a failure
 * shows the server's message.
 */
class SubmitClickListener implements View.OnClickListener {
	private ModifyPasswordActivity activity;

	SubmitClickListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.checkInput()) {
			return;
		}
		LoginUserBean user = UserUtils.getLoginUser(activity);
		if (user == null || TextUtils.isEmpty(user.getMemNo())) {
			activity.showToast(R.string.you_no_login_goto_login);
			return;
		}
		activity.hideKeyboard(activity.newPwdEt);
		activity.showLoading();
		ModifyPasswordRequest request = new ModifyPasswordRequest(activity);
		request.setParams(user.getMemNo(), activity.oldPwdEt.getText().toString(),
				activity.newPwdEt.getText().toString());
		request.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String response) {
				activity.hideLoading();
				activity.showToast(R.string.modify_password_success);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			}

			@Override
			public void onFailure(String message) {
				activity.hideLoading();
				if (!TextUtils.isEmpty(message)) {
					activity.showToast(message);
				}
			}
		});
		request.execute();
	}
}
