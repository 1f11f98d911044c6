/*
 * Daily sign-in request on "user/signin", keyed by memNo; SignInStatusRequest on
 * "user/signin/status" reports whether today's sign-in is already done.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.SignInInfoBean;
import sf.syt.common.net.BaseRequest;

/**
 * Daily sign-in. Answers the sign-in result (SignInInfoBean).
 */
public class SignInRequest extends BaseRequest<SignInInfoBean> {

	public SignInRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/signin";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
