/*
 * Handles the answer of the order detail query: the loading indicator always closes, then the
 * order is shown or a toast explains the failure.
 */
package sf.syt.cn.ui.activity;

import com.sf.activity.R;

import sf.syt.cn.model.bean.OrderDetailsResponseBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Shows the queried order; without an order (or its sender) the screen says the query failed.
 */
public class OrderDetailCallback extends ResultCallback<OrderDetailsResponseBean> {

    private final OrderDetailActivity activity;

    public OrderDetailCallback(OrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(OrderDetailsResponseBean detail) {
        activity.hideLoading();
        // An answer without a sender block counts as a failed load, the same as no answer.
        if (detail == null || detail.sendInfo == null) {
            activity.showToast(R.string.load_data_fail);
            return;
        }
        activity.showOrderDetail(detail);
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
