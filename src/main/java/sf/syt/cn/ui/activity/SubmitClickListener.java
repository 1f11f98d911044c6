package sf.syt.cn.ui.activity;

import android.view.View;

import com.sf.activity.R;

import sf.syt.cn.net.request.ModifyPasswordRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * Submit on the change-password screen: with both fields filled, the old and new password are sent
 * for the logged-in member. Success closes the screen with a result; a refusal is shown in an
 * alert.
 */
public class SubmitClickListener implements View.OnClickListener {

	private final ModifyPasswordActivity activity;

	public SubmitClickListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.checkInput()) {
			return;
		}
		LoginUserBean user = UserUtils.getLoginUser(activity);
		if (user == null || user.getMemNo() == null) {
			activity.showToast(R.string.you_no_login_goto_login);
			return;
		}
		activity.hideKeyboard(v);
		activity.showLoading();
		ModifyPasswordRequest request = new ModifyPasswordRequest(activity);
		request.setParams(user.getMemNo(), activity.oldPwdEdit.getText().toString(),
				activity.newPwdEdit.getText().toString());
		request.setCallback(new ResultCallback<String>() {
			@Override
			protected void onSuccess(String data) {
				activity.hideLoading();
				activity.showToast(R.string.modify_password_success);
				activity.setResult(532);
				activity.finish();
			}

			@Override
			protected void onFailure(String errorMessage) {
				activity.hideLoading();
				if (!activity.isFinishing()) {
					activity.showAlert(R.string.modify_password, errorMessage);
				}
			}
		});
		request.execute();
	}
}
