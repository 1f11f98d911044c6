/*
 * Applies a server-side removal to the fragment's signed incoming list. Loading is hidden either
 * way. On success the rows go, the cache is saved, the adapter redraws, and an emptied list shows
 * the empty view and hides the clear button.
 */
package sf.syt.cn.ui.view;

import java.util.Iterator;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Signed incoming parcel removed on the server: it leaves the list (the "-1" placeholder empties
 * it) and the cache is rewritten.
 */
public class ComingCancelCallback extends ResultCallback<String> {

	private final ComingSignedExpressFragment fragment;
	private final ComingExpressBean bean;

	public ComingCancelCallback(ComingSignedExpressFragment fragment, ComingExpressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void onSuccess(String data) {
		fragment.hideLoading();
		if (fragment.getActivity() == null) {
			return;
		}
		if ("-1".equals(bean.waybillNo)) {
			fragment.expressList.clear();
		} else {
			// Iterator.remove keeps the loop valid while rows go; every row sharing the waybill
			// number is removed, and rows with a null number never match.
			Iterator<ComingExpressBean> it = fragment.expressList.iterator();
			while (it.hasNext()) {
				ComingExpressBean item = it.next();
				if (item.waybillNo != null && item.waybillNo.equals(bean.waybillNo)) {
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
