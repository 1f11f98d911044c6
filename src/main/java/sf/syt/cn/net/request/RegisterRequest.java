/*
 * Registration request on "user/register": the caller sets either the mobile fields or the email
 * fields, plus the password, before sending; the answer is typed as LoginUserBean.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.net.BaseRequest;

/**
 * Registers a member by mobile (countryCode, mobile, captcha, password) or by email (email, password).
 * Answers the new member.
 */
public class RegisterRequest extends BaseRequest<LoginUserBean> {

	public RegisterRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/register";
	}

	/**
	 * Alias of setCountryCode; both setters write the "countryCode" key.
	 */
	public void setCountry(String country) {
		setCountryCode(country);
	}

	public void setCountryCode(String countryCode) {
		put("countryCode", countryCode);
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setEmail(String email) {
		put("email", email);
	}

	public void setPassword(String password) {
		put("password", password);
	}

	public void setCaptcha(String captcha) {
		put("captcha", captcha);
	}

	/**
	 * Alias of setCaptcha: the verify code is put under the "captcha" key.
	 */
	public void setVerifyCode(String verifyCode) {
		setCaptcha(verifyCode);
	}
}
