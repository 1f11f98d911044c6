package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The password was reset by SMS code: the user is told and the screen closes.
 */
public class RetrievePwdMobileCallback extends ResultCallback<String> {

    private final RetrievePasswordByMobileActivity activity;

    public RetrievePwdMobileCallback(RetrievePasswordByMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String data) {
        activity.hideLoading();
        activity.showToast(R.string.reset_password_success);
        activity.finish();
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
