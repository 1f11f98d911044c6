package sf.syt.oversea.ui.activity;

import android.content.Intent;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.FaultEntity;
import sf.syt.common.util.tools.UserUtils;

/**
 * Answer of logging out. The member is logged out on this device either way (a failed server
 * call must not keep the user logged in) and the account screen closes.
 */
class LogoutCallback extends ResultCallback<String> {
	private MyAccountActivity activity;

	LogoutCallback(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		finishLogout();
	}

	@Override
	public void onFault(FaultEntity fault) {
		finishLogout();
	}

	private void finishLogout() {
		activity.hideLoading();
		UserUtils.clearLoginUser(activity);
		activity.sendBroadcast(new Intent("action_new_message_refresh "));
		activity.finish();
	}
}
