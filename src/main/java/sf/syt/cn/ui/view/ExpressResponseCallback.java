/*
 * Ends a signed-parcel load. Both outcomes first stop the pull indicators via onPullRefreshed. A
 * success then passes a non-null page to handleResponse, and a failure calls onLoadFailed and
 * toasts the message.
 */
package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.OutExpressResponseBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of signed parcels arrived (or failed): the pull indicators end and the page is shown.
 */
public class ExpressResponseCallback extends ResultCallback<OutExpressResponseBean> {

	private final SignedExpressFragment fragment;

	public ExpressResponseCallback(SignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(OutExpressResponseBean response) {
		// A detached fragment has no activity, so the reply is dropped without touching any view.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.getActivity());
		if (response != null) {
			fragment.handleResponse(response);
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
