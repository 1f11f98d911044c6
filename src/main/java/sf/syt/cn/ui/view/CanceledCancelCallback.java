/*
 * Result handler for deleting canceled orders on the server. On success it clears the list when
 * the order number is "-1", or otherwise removes every entry with that order number. It then saves
 * the cache and redraws, and if the list is empty it shows the empty view and hides the clear
 * button. On failure it toasts the error.
 */
package sf.syt.cn.ui.view;

import java.util.Iterator;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Canceled order removed on the server: it leaves the list (the "-1" placeholder empties it) and
 * the cache is rewritten.
 */
public class CanceledCancelCallback extends ResultCallback<String> {

	private final CanceledExpressFragment fragment;
	private final OutExpressBean bean;

	public CanceledCancelCallback(CanceledExpressFragment fragment, OutExpressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void onSuccess(String data) {
		fragment.hideLoading();
		// Nothing in the list changes when the fragment has no activity.
		if (fragment.getActivity() == null) {
			return;
		}
		if ("-1".equals(bean.orderNo)) {
			fragment.expressList.clear();
		} else {
			Iterator<OutExpressBean> it = fragment.expressList.iterator();
			while (it.hasNext()) {
				OutExpressBean item = it.next();
				// Entries with a null order number never match and stay in the list.
				if (item.orderNo != null && item.orderNo.equals(bean.orderNo)) {
					it.remove();
				}
			}
		}
		fragment.saveCache();
		fragment.adapter.notifyDataSetChanged();
		if (fragment.expressList.isEmpty()) {
			fragment.showEmptyView();
			fragment.hideClearButton();
		}
	}

	@Override
	protected void onFailure(String errorMessage) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), errorMessage);
		}
	}
}
