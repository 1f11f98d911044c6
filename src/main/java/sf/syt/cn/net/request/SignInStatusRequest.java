/*
 * Sign-in status request on "user/signin/status" for one member; the result is typed as
 * SignInStatusBean.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.SignInStatusBean;
import sf.syt.common.net.BaseRequest;

/**
 * Whether the member signed in today (SignInStatusBean).
 */
public class SignInStatusRequest extends BaseRequest<SignInStatusBean> {

	public SignInStatusRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/signin/status";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	/**
	 * Alias of setMemNo for callers using the setParam name; it only sets "memNo".
	 */
	public void setParam(String memNo) {
		setMemNo(memNo);
	}
}
