package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Sets a new password after the SMS captcha check (type "06" when a new member sets the first password).
 * Answers nothing.
 */
public class RetrievePwdMobileRequest extends BaseRequest<String> {

	public RetrievePwdMobileRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/password/reset/mobile";
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setVerifyCode(String verifyCode) {
		put("captcha", verifyCode);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setType(String type) {
		put("type", type);
	}
}
