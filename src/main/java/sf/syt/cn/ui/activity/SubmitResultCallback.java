package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.sf.activity.R;

import java.util.HashMap;

import sf.syt.cn.net.request.ResultCallback;

/**
 * The order of a logged-in member was placed: the monthly card becomes the default, the goods are
 * uploaded for the new order, the sender is kept as the last successful one and the success screen
 * opens. A refusal ("result" "1", or a fault such as 6004/6006) is explained in a dialog.
 */
public class SubmitResultCallback extends ResultCallback<HashMap<String, String>> {

    private final TerminalChooseActivity activity;

    public SubmitResultCallback(TerminalChooseActivity activity) {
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
        activity.saveDefaultMonthlyCard();
        if (activity.goodsWrapper != null && !TextUtils.isEmpty(orderNo)) {
            activity.goodsWrapper.setOrderNo(orderNo);
            if (activity.callOrder != null) {
                activity.goodsWrapper.setMemNo(activity.callOrder.getMemNo());
            }
            activity.uploadGoods();
        }
        activity.saveLastSender();
        Intent intent = new Intent(activity, SubmitOrderSuccessActivity.class);
        intent.putExtra("ORDER_NO", orderNo);
        intent.putExtra("ORDER_MESSAGE", data == null ? null : data.get("message"));
        if (activity.callOrder != null) {
            intent.putExtra("ORDER_TYPE_KEY", activity.callOrder.getOrderType());
        }
        intent.putExtra("KEY_GOODSWRAPPER", activity.goodsWrapper);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        if (!activity.isFinishing()) {
            activity.showToast(errorMessage);
        }
    }
}
