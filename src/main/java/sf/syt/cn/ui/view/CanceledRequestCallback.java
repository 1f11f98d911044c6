/*
 * Ends a canceled-orders load. Both outcomes first stop the pull indicators through
 * onPullRefreshed. A success then passes a non-null page to handleResponse, while a failure calls
 * onLoadFailed and toasts the message.
 */
package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.OutExpressResponseBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of canceled orders arrived (or failed): the pull indicators end and the page is shown.
 */
public class CanceledRequestCallback extends ResultCallback<OutExpressResponseBean> {

	private final CanceledExpressFragment fragment;

	public CanceledRequestCallback(CanceledExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(OutExpressResponseBean result) {
		// A detached fragment has no activity, so the reply is dropped without touching any view.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.getActivity());
		if (result != null) {
			fragment.handleResponse(result);
		}
	}

	@Override
	protected void onFailure(String errorMessage) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.getActivity());
		fragment.onLoadFailed();
		fragment.showToast(fragment.getActivity(), errorMessage);
	}
}
