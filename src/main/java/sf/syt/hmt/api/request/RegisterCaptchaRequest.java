/*
 * Captcha request whose type is fixed in the constructor, so a registration screen needs no
 * setType call of its own.
 */
package sf.syt.hmt.api.request;

import android.content.Context;

import sf.syt.cn.net.request.CaptchaRequest;

/**
 * The register captcha (type "4").
 */
public class RegisterCaptchaRequest extends CaptchaRequest {

	public RegisterCaptchaRequest(Context context) {
		super(context);
		setType("4");
	}
}
