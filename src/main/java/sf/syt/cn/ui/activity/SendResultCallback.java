package sf.syt.cn.ui.activity;

import android.content.Intent;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The order placed without logging in was taken: the goods are uploaded for it and the
 * not-logged-in success screen opens with the server's answer. A refusal is explained in a dialog.
 */
public class SendResultCallback extends ResultCallback<HashMap<String, String>> {

    private final TerminalChooseActivity activity;

    public SendResultCallback(TerminalChooseActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HashMap<String, String> data) {
        activity.hideLoading();
        if (data != null && "1".equals(data.get("result"))) {
            TerminalChooseActivity.showUnloginDialog(activity, R.string.unlogin_fail_title, R.string.unlogin_fail);
            return;
        }
        String orderNo = data == null ? null : data.get("orderNo");
        if (activity.goodsWrapper != null && orderNo != null) {
            activity.goodsWrapper.setOrderNo(orderNo);
            activity.uploadGoods();
        }
        Intent intent = new Intent(activity, UnloginSuccessActivity.class);
        intent.putExtra("data", data == null ? new HashMap<String, String>() : data);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        TerminalChooseActivity.showUnloginDialog(activity, R.string.unlogin_fail_title, R.string.unlogin_fail);
    }
}
