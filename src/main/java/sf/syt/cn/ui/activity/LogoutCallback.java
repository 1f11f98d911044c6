package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.Logger;

/**
 * Answer of the logout request. The account screen has already cleared the login and closed, so
 * only the main screen is told to refresh its unread badge (which a logged-out user does not see).
 */
public class LogoutCallback extends ResultCallback<String> {

	/** Made with the screen's fields, before the screen has a context: the application is asked for at the answer. */
	private final MyAccountActivity activity;

	public LogoutCallback(MyAccountActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		appContext().sendBroadcast(new Intent("action_new_message_refresh "));
	}

	@Override
	protected void onFailure(String errorMessage) {
		Logger.getInstance().debug("logout : " + errorMessage);
		appContext().sendBroadcast(new Intent("action_new_message_refresh "));
	}

	private Context appContext() {
		return activity.getApplicationContext();
	}
}
