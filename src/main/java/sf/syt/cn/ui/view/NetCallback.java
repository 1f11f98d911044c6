package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.ComingExpressNetBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * One page of unsigned incoming parcels arrived (or failed): the pull indicators end and the page
 * is shown.
 */
public class NetCallback extends ResultCallback<ComingExpressNetBean> {

	private final ComingUnSignedExpressFragment fragment;

	public NetCallback(ComingUnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(ComingExpressNetBean result) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.getActivity());
		if (result != null) {
			fragment.handleNetResult(result);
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
