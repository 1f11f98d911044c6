package sf.syt.cn.ui.activity;

import android.content.Intent;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.LoginUserBean;
import sf.syt.common.util.tools.UserUtils;

/**
 * Registered: the new member is logged in, the SMS code is kept for setting a password right
 * after, and the success screen opens.
 */
public class RegisterCallback extends ResultCallback<LoginUserBean> {

    private final RegisterActivity activity;
    private final String authCode;

    public RegisterCallback(RegisterActivity activity, String authCode) {
        this.activity = activity;
        this.authCode = authCode;
    }

    @Override
    protected void onSuccess(LoginUserBean user) {
        activity.hideLoading();
        if (user != null) {
            UserUtils.loginSuccess(activity, user, true);
        }
        UserUtils.setVerifyCode(activity, authCode);
        activity.startActivity(new Intent(activity, RegisterSuccessActivity.class));
        activity.finish();
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
