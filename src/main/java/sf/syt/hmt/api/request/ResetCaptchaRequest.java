package sf.syt.hmt.api.request;

import android.content.Context;

import sf.syt.cn.net.request.CaptchaRequest;

/**
 * The password reset captcha (the caller sets type "3").
 */
public class ResetCaptchaRequest extends CaptchaRequest {

	public ResetCaptchaRequest(Context context) {
		super(context);
	}
}
