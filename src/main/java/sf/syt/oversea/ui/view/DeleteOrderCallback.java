package sf.syt.oversea.ui.view;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.MyOrderBean;

/**
 * Answer of deleting a finished order ("-1" deletes them all). Only after success is the order
 * taken off the list and the cache rewritten.
 */
class DeleteOrderCallback implements ResponseCallback<String> {
	private FinishedOrderFragment fragment;
	private MyOrderBean order;

	DeleteOrderCallback(FinishedOrderFragment fragment, MyOrderBean order) {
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
		if (fragment.orderAdapter != null) {
			fragment.orderAdapter.notifyDataSetChanged();
		}
		if (fragment.orders.isEmpty() && fragment.getView() != null) {
			fragment.showEmptyView();
			fragment.hideClearButton();
		}
		fragment.saveCachedOrders();
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), R.string.delete_fail);
		}
	}
}
