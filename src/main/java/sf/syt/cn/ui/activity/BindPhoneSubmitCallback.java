/*
 * Handles the answer to the bind-mobile submit. On success it updates the saved login user and
 * ends the screen with result code 532. On failure it only hides the loading state and shows the
 * server message.
 */
package sf.syt.cn.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * Mobile bound: the stored login user takes the new number (or the user the server sends back),
 * and the screen closes with a result.
 */
public class BindPhoneSubmitCallback extends ResultCallback<LoginUserBean> {

    private final BindPhoneNumberActivity activity;
    private final String mobileNo;

    public BindPhoneSubmitCallback(BindPhoneNumberActivity activity, String mobileNo) {
        this.activity = activity;
        this.mobileNo = mobileNo;
    }

    @Override
    protected void onSuccess(LoginUserBean user) {
        activity.hideLoading();
        LoginUserBean stored = UserUtils.getLoginUser(activity);
        // A returned user counts only when it has a member number; otherwise the locally stored
        // user is updated. With neither, nothing is saved, but the screen still closes with the
        // result.
        if (user != null && !TextUtils.isEmpty(user.getMemNo())) {
            stored = user;
        }
        if (stored != null) {
            stored.setMobile(mobileNo);
            // The saved user gets the bound number and a validation flag of "1".
            stored.setMobileIsValidation("1");
            UserUtils.saveLoginUser(activity, stored);
        }
        activity.showToast(R.string.bind_phone_success);
        activity.setResult(532);
        activity.finish();
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
