package sf.syt.oversea.ui.view;

import android.text.TextUtils;

import sf.syt.oversea.model.bean.OutExpressResponseBean;
import sf.syt.oversea.net.request.ResponseListener;

/**
 * Answer of the unsigned outgoing express list: the page goes into the list, and the pull
 * indicators and loading stop either way. A failure shows the server's message.
 */
class OutExpressListCallback implements ResponseListener<OutExpressResponseBean> {
	private UnSignedExpressFragment fragment;

	OutExpressListCallback(UnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(OutExpressResponseBean response) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.context);
		if (response != null) {
			fragment.handleResponse(response);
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
