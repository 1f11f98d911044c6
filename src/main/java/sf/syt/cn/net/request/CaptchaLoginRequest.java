package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.net.BaseRequest;

/**
 * Login with the SMS captcha sent to the mobile. Answers the logged-in member.
 */
public class CaptchaLoginRequest extends BaseRequest<LoginUserBean> {

	public CaptchaLoginRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/login/captcha";
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setCaptcha(String captcha) {
		put("captcha", captcha);
	}
}
