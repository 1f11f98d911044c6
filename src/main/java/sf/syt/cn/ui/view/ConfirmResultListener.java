/*
 * Finishes a receipt confirmation on the unsigned list. The loading view is hidden for either
 * outcome, and a failure toasts its message. A success removes the bean, saves the cache and
 * redraws, then shows the empty view once nothing is left.
 */
package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Receipt confirmed: the parcel leaves the unsigned list (it is signed now) and the cache is
 * rewritten.
 */
public class ConfirmResultListener extends ResultCallback<Object> {

	private final UnSignedExpressFragment fragment;
	private final OutExpressBean bean;

	public ConfirmResultListener(UnSignedExpressFragment fragment, OutExpressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void onSuccess(Object data) {
		fragment.hideLoading();
		if (fragment.getActivity() == null) {
			return;
		}
		// Removes the first entry equal to the bean that was captured when the request was made.
		fragment.expressList.remove(bean);
		fragment.saveCache();
		fragment.adapter.notifyDataSetChanged();
		if (fragment.expressList.isEmpty()) {
			fragment.showEmptyView();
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
