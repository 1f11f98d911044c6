/*
 * Ends the order-detail loading indicator on either outcome, then hands a usable detail to
 * OrderDetailActivity.showOrderDetails.
 */
package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.OrderDetailsResponseBean;

/**
 * Answer of the order detail: the order is shown. A failure shows the server's message.
 */
class OrderDetailResultCallback implements ResponseCallback<OrderDetailsResponseBean> {
	private OrderDetailActivity activity;

	OrderDetailResultCallback(OrderDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(OrderDetailsResponseBean detail) {
		activity.hideLoading();
		// A null bean, or one without sendInfo, shows nothing and no message, and the screen stays
		// as it was.
		if (detail != null && detail.sendInfo != null) {
			activity.showOrderDetails(detail);
		}
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
