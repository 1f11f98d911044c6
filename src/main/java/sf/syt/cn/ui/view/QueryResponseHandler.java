package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.OutExpressResponseBean;
import sf.syt.cn.net.task.AsyncResultListener;

/**
 * One page of unsigned parcels arrived (or failed): the pull indicators end, the page is shown and
 * the outgoing screen learns the total.
 */
public class QueryResponseHandler extends AsyncResultListener<OutExpressResponseBean> {

	private final UnSignedExpressFragment fragment;

	public QueryResponseHandler(UnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onSuccess(OutExpressResponseBean response) {
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.onPullRefreshed(fragment.getActivity());
		if (response != null) {
			fragment.handleResponse(response);
			if (fragment.listener != null) {
				fragment.listener.onTotalRecord(response.totalRecord);
			}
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
