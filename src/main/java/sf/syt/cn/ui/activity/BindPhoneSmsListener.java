package sf.syt.cn.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.cn.net.request.CaptchaRequest;
import sf.syt.common.widget.SmsAuthListener;

/**
 * SMS part of the bind-mobile screen: a captcha request sends the code (type "1", bind mobile) for
 * the chosen region, and the submit button follows whether number and code are filled in.
 */
public class BindPhoneSmsListener extends SmsAuthListener {

    private final BindPhoneNumberActivity activity;

    public BindPhoneSmsListener(BindPhoneNumberActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCaptchaRequest() {
        String mobile = activity.smsAuthView.getMobileNo();
        if (TextUtils.isEmpty(mobile)) {
            activity.showToast(R.string.please_fill_in_the_valid_mobile_number);
            return;
        }
        CaptchaRequest request = new CaptchaRequest(activity);
        request.setMobile(mobile);
        request.setType("1");
        request.setCountryCode(activity.countryCode);
        if (activity.loginUser != null) {
            request.setMemNo(activity.loginUser.getMemNo());
        }
        request.setCallback(activity.smsAuthView.getSmsListener());
        request.execute();
    }

    @Override
    public void onSubmittableChanged(boolean submittable) {
        activity.submitButton.setEnabled(submittable);
    }
}
