package sf.syt.cn.ui.activity;

import android.content.Context;

/**
 * EventBus event posted when a member has logged in (by password or SMS code); carries the name of
 * the screen the login happened on.
 */
public class LoginSuccessPublisher {

	private final String source;

	private LoginSuccessPublisher(String source) {
		this.source = source;
	}

	public static LoginSuccessPublisher newInstance(Context context) {
		return new LoginSuccessPublisher(context == null ? null : context.getClass().getName());
	}

	public String getSource() {
		return source;
	}
}
