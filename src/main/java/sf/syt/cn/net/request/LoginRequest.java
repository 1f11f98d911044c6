package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.net.BaseRequest;

/**
 * Password login. Answers the logged-in member (LoginUserBean).
 * The server takes loginName, or mobile when loginName is absent.
 */
public class LoginRequest extends BaseRequest<LoginUserBean> {

	public LoginRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/login";
	}

	public void setLoginName(String loginName) {
		put("loginName", loginName);
	}

	public void setMobile(String mobile) {
		put("mobile", mobile);
	}

	public void setPassword(String password) {
		put("password", password);
	}
}
