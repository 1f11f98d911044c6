package sf.syt.cn.ui.activity;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.common.widget.SmsAuthListener;

/**
 * SMS part of setting a password: a captcha request sends the code (type "3", password) to the
 * member's mobile, or to the number typed in the view when none is stored; the OK button is
 * re-checked whenever the code changes.
 */
public class SetPasswordSmsListener extends SmsAuthListener {

	private final SetPasswordActivity activity;

	public SetPasswordSmsListener(SetPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCaptchaRequest() {
		CaptchaRequest request = new CaptchaRequest(activity);
		request.setMobile(activity.smsMobile());
		request.setType("3");
		request.setCountryCode(activity.countryCode);
		request.setCallback(activity.smsAuthenticationView.getSmsListener());
		request.execute();
	}

	@Override
	public void onSubmittableChanged(boolean submittable) {
		activity.onTextChanged(null, 0, 0, 0);
	}
}
