package sf.syt.cn.ui.view;

import com.sf.activity.R;

import sf.syt.cn.net.task.AsyncResultListener;

/**
 * Answer of the waybill phone check: the submit button comes back and the waybill screen learns
 * whether the check passed.
 */
public class VerifyResponseListener extends AsyncResultListener<byte[]> {

    private final WqsAuthenticationView view;

    public VerifyResponseListener(WqsAuthenticationView view) {
        this.view = view;
    }

    @Override
    protected void onSuccess(byte[] data) {
        restoreButton();
        if (view.callback != null) {
            view.callback.onLoginCallback(true, data);
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        restoreButton();
        if (view.callback != null) {
            view.callback.onLoginCallback(false, errorMessage);
        }
    }

    private void restoreButton() {
        view.submitButton.setText(R.string.submit);
        view.smsListener.onStateChanged(true);
    }
}
