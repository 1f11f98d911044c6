/*
 * Sends the new user name from the change-name screen to the server. It goes ahead only when the
 * screen's checkInput passes and a logged-in member with a member number exists; without a member
 * it shows a login prompt. The anonymous callback hides the loading indicator either way. On
 * success it closes the screen with the name under "result", and on failure it shows the server
 * message.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import com.sf.activity.R;

import sf.syt.cn.net.request.ModifyUserNameRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * Save on the change-user-name screen: a valid name (4 to 20 characters) is sent for the logged-in
 * member; on success the screen closes and hands the name back under "result".
 */
public class SaveClickListener implements View.OnClickListener {

	private final ModifyUserNameActivity activity;

	public SaveClickListener(ModifyUserNameActivity activity) {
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
		// Final so the callback hands back exactly the text that was sent, even if the field
		// changes while the request runs.
		final String name = activity.nameEdit.getText().toString();
		activity.hideKeyboard(activity.nameEdit);
		activity.showLoading();
		ModifyUserNameRequest request = new ModifyUserNameRequest(activity);
		request.setParams(user.getMemNo(), name);
		request.setCallback(new ResultCallback<String>() {
			@Override
			protected void onSuccess(String data) {
				activity.hideLoading();
				Intent result = new Intent();
				result.putExtra("result", name);
				activity.setResult(android.app.Activity.RESULT_OK, result);
				activity.finish();
			}

			@Override
			protected void onFailure(String errorMessage) {
				activity.hideLoading();
				activity.showToast(errorMessage);
			}
		});
		request.execute();
	}
}
