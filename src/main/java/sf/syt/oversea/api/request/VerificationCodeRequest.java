package sf.syt.oversea.api.request;

import android.content.Context;

import sf.syt.cn.net.request.CaptchaRequest;

/**
 * The captcha under the names the oversea bind screen uses.
 */
public class VerificationCodeRequest extends CaptchaRequest {

	public VerificationCodeRequest(Context context) {
		super(context);
	}

	public void setPhoneNumber(String phoneNumber) {
		setMobile(phoneNumber);
	}

	public void setUsageType(String usageType) {
		setType(usageType);
	}
}
