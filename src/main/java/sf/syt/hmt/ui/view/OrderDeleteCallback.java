package sf.syt.hmt.ui.view;

import sf.syt.hmt.model.bean.MyOrderBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of deleting one finished order, or all of them for the "-1" order: the list and its
 * cache follow.
 */
public class OrderDeleteCallback implements ResponseCallback<String> {
	private FinishedOrderFragment fragment;
	private MyOrderBean order;

	public OrderDeleteCallback(FinishedOrderFragment fragment, MyOrderBean order) {
		this.fragment = fragment;
		this.order = order;
	}

	@Override
	public void onSuccess(String response) {
		fragment.hideLoading();
		if ("-1".equals(order.orderNo)) {
			fragment.orders.clear();
		} else {
			fragment.orders.remove(order);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.cacheOrders();
		if (fragment.orders.isEmpty()) {
			fragment.hideClearButton();
			fragment.showEmptyView();
		}
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
		fragment.showToast(fragment.context, message);
	}
}
