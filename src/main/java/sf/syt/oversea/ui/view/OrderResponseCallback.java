package sf.syt.oversea.ui.view;

import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.MyOrderResponseBean;

/**
 * Answer of the finished order list: the page goes into the list, and the pull indicators and
 * loading stop either way. A failure shows the server's message.
 */
class OrderResponseCallback implements ResponseCallback<MyOrderResponseBean> {
	private FinishedOrderFragment fragment;

	OrderResponseCallback(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(MyOrderResponseBean response) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.context);
		if (response != null) {
			fragment.onOrdersLoaded(response);
		}
	}

	@Override
	public void onFailure(String message) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.context);
		fragment.onLoadFailed();
		if (!TextUtils.isEmpty(message)) {
			fragment.showToast(fragment.getActivity(), message);
		}
	}
}
