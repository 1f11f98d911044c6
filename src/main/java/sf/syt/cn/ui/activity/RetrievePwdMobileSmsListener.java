package sf.syt.cn.ui.activity;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.common.widget.SmsAuthListener;

/**
 * SMS part of the reset-by-mobile screen: a captcha request sends the code (type "3", reset
 * password) for the chosen region; the reset button is re-checked whenever number or code change.
 */
public class RetrievePwdMobileSmsListener extends SmsAuthListener {

    private final RetrievePasswordByMobileActivity activity;

    public RetrievePwdMobileSmsListener(RetrievePasswordByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaRequest() {
        CaptchaRequest request = new CaptchaRequest(activity);
        request.setMobile(activity.smsAuthView.getMobile());
        request.setType("3");
        request.setCountryCode(activity.defaultCountry);
        request.setCallback(activity.smsAuthView.getSmsListener());
        request.execute();
    }

    @Override
    public void onSubmittableChanged(boolean submittable) {
        activity.afterTextChanged(null);
    }
}
