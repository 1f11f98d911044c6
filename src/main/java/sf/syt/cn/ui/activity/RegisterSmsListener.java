package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.common.widget.SmsAuthListener;

/**
 * SMS part of registration: a captcha request sends the code (type "4", register) to the entered
 * mobile, and the register button follows whether number and code are filled in.
 */
public class RegisterSmsListener extends SmsAuthListener {

    private final RegisterActivity activity;

    public RegisterSmsListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaRequest() {
        CaptchaRequest request = new CaptchaRequest(activity);
        request.setMobile(activity.smsAuthView.getMobile());
        request.setType("4");
        request.setCountryCode(activity.country);
        request.setCallback(activity.smsAuthView.getSmsListener());
        request.execute();
    }

    @Override
    public void onSubmittableChanged(boolean submittable) {
        activity.registerButton.setEnabled(submittable);
        activity.registerButton.setBackgroundResource(submittable ? R.drawable.round_corner_a_selector
                : R.drawable.round_corner_d);
    }
}
