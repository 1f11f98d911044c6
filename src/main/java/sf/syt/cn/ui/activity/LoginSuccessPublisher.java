package sf.syt.cn.ui.activity;

import android.content.Context;

/**
 * EventBus event posted when a member has logged in (by password or SMS code).
 */
public class LoginSuccessPublisher {

	private LoginSuccessPublisher() {
	}

	public static LoginSuccessPublisher newInstance(Context context) {
		return new LoginSuccessPublisher();
	}
}
