package sf.syt.cn.ui.view;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.common.widget.SmsStateCallback;

/**
 * SMS part of the waybill phone check: a captcha request sends the code to the entered mobile,
 * and the submit button follows whether a check may be sent now.
 */
public class SmsStateListener extends SmsStateCallback {

    private final WqsAuthenticationView view;

    public SmsStateListener(WqsAuthenticationView view) {
        this.view = view;
    }

    @Override
    public void onCaptchaRequest() {
        CaptchaRequest request = new CaptchaRequest(view.context);
        request.setMobile(view.smsView.getMobile());
        request.setType("6");
        request.setCallback(view.smsView.getSmsListener());
        request.execute();
    }

    @Override
    public void onSubmittableChanged(boolean submittable) {
        view.submitButton.setEnabled(submittable);
    }

    @Override
    public void onStateChanged(boolean enabled) {
        view.submitButton.setEnabled(enabled);
    }
}
