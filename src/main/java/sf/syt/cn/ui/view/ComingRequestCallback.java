package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.ComingExpressNetBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of signed incoming parcels arrived (or failed): the pull indicators end and the page is
 * shown.
 */
public class ComingRequestCallback extends ResultCallback<ComingExpressNetBean> {

	private final ComingSignedExpressFragment fragment;

	public ComingRequestCallback(ComingSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(ComingExpressNetBean result) {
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
