/*
 * Result handler for canceling an outgoing order. On success it removes the bean from the unsigned
 * fragment's list, writes the cache, redraws, shows the empty view if nothing remains and toasts
 * success. On failure it toasts the server's message.
 */
package sf.syt.cn.ui.view;

import com.sf.activity.R;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Order canceled: it leaves the unsigned list (it shows up under "canceled" on the next load) and
 * the cache is rewritten.
 */
public class CancelResultListener extends ResultCallback<Object> {

	private final UnSignedExpressFragment fragment;
	private final OutExpressBean bean;

	public CancelResultListener(UnSignedExpressFragment fragment, boolean changeTag, OutExpressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void onSuccess(Object data) {
		fragment.hideLoading();
		// A fragment without an activity skips all list and screen work after hiding loading.
		if (fragment.getActivity() == null) {
			return;
		}
		// Removes the first list element equal to the bean passed at construction.
		fragment.expressList.remove(bean);
		fragment.saveCache();
		fragment.adapter.notifyDataSetChanged();
		if (fragment.expressList.isEmpty()) {
			fragment.showEmptyView();
		}
		fragment.showToast(fragment.getActivity(), fragment.getString(R.string.cancel_order_success));
	}

	@Override
	protected void onFailure(String errorMessage) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), errorMessage);
		}
	}
}
