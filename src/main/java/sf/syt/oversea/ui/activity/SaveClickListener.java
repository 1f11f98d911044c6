package sf.syt.oversea.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sf.activity.R;

import sf.syt.cn.net.request.ModifyUserNameRequest;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Save button of the change-user-name screen: a valid name (4 to 20 characters) is sent for the
 * logged-in member; on success it goes back to the account screen as "result" (RESULT_OK), which
 * stores it. A failure shows the server's message.
 */
class SaveClickListener implements View.OnClickListener {
	private ModifyUserNameActivity activity;

	SaveClickListener(ModifyUserNameActivity activity) {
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
		final String name = activity.userNameEt.getText().toString();
		activity.hideKeyboard(activity.userNameEt);
		activity.showLoading();
		ModifyUserNameRequest request = new ModifyUserNameRequest(activity);
		request.setParams(user.getMemNo(), name);
		request.setCallback(new ResponseCallback<String>() {
			@Override
			public void onSuccess(String response) {
				activity.hideLoading();
				Intent data = new Intent();
				data.putExtra("result", name);
				activity.setResult(Activity.RESULT_OK, data);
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
