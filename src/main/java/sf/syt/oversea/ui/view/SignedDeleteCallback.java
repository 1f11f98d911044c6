package sf.syt.oversea.ui.view;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Answer of hiding a signed incoming waybill ("-1" hides them all). Only after success is the
 * row taken off the list, the cache rewritten and the local counts recounted.
 */
class SignedDeleteCallback implements ResponseCallback<String> {
	private ComingSignedExpressFragment fragment;
	private ComingExpressBean express;

	SignedDeleteCallback(ComingSignedExpressFragment fragment, ComingExpressBean express) {
		this.fragment = fragment;
		this.express = express;
	}

	@Override
	public void onSuccess(String response) {
		fragment.hideLoading();
		if ("-1".equals(express.waybillNo)) {
			fragment.expressList.clear();
		} else {
			fragment.expressList.remove(express);
		}
		if (fragment.adapter != null) {
			fragment.adapter.notifyDataSetChanged();
		}
		if (fragment.expressList.isEmpty() && fragment.getView() != null) {
			fragment.showEmptyView();
			fragment.hideClearButton();
		}
		fragment.saveCache();
		if (fragment.model != null) {
			fragment.model.refreshCountAsync();
		}
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(),
					"-1".equals(express.waybillNo) ? R.string.clear_fail_use_refresh : R.string.delete_fail);
		}
	}
}
