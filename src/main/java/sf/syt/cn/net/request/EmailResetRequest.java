package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Asks the server to mail a password reset link to the member's email. Answers nothing.
 */
public class EmailResetRequest extends BaseRequest<String> {

	public EmailResetRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/password/reset/email";
	}

	public void setEmail(String email) {
		put("email", email);
	}
}
