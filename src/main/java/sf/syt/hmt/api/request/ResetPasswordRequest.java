package sf.syt.hmt.api.request;

import android.content.Context;

import sf.syt.cn.net.request.RetrievePwdMobileRequest;

/**
 * The mobile password reset under the names the hmt/oversea screens use.
 */
public class ResetPasswordRequest extends RetrievePwdMobileRequest {

	public ResetPasswordRequest(Context context) {
		super(context);
	}

	public void setCaptcha(String captcha) {
		setVerifyCode(captcha);
	}
}
