package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.net.request.ResultCallback;

/**
 * The order's state was asked for: the unsigned list is loaded again from page 1 so the row shows
 * what the server now says (e.g. its new waybill number).
 */
public class QueryResultListener extends ResultCallback<Object> {

	private final UnSignedExpressFragment fragment;
	private final OutExpressBean bean;

	public QueryResultListener(UnSignedExpressFragment fragment, OutExpressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void onSuccess(Object data) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.loadListData();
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
