package sf.syt.hmt.ui.view;

import sf.syt.hmt.model.bean.MyOrderResponseBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the finished order page request: the page goes into the list; either way the pull
 * refresh ends.
 */
public class OrderResponseCallback implements ResponseCallback<MyOrderResponseBean> {
	private FinishedOrderFragment fragment;

	public OrderResponseCallback(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(MyOrderResponseBean response) {
		fragment.onPullRefreshed(fragment.context);
		if (response != null) {
			fragment.handleResponse(response);
		}
	}

	@Override
	public void onFailure(String message) {
		fragment.onPullRefreshed(fragment.context);
		fragment.onLoadFailed();
		fragment.showToast(fragment.context, message);
	}
}
