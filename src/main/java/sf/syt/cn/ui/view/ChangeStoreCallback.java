/*
 * Handles the server's reply before a store change. Either outcome hides the loading view first; a
 * success then opens ChooseServiceStoreActivity with the parcel's waybill number, and a failure
 * toasts the message.
 */
package sf.syt.cn.ui.view;

import android.content.Intent;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.activity.ChooseServiceStoreActivity;

/**
 * The parcel may move to another store: the store choice opens for its waybill (a pick there is
 * announced with "action_forward_store_success").
 */
public class ChangeStoreCallback extends ResultCallback<String> {

	private final ComingUnSignedExpressFragment fragment;
	private final ComingExpressBean bean;

	public ChangeStoreCallback(ComingUnSignedExpressFragment fragment, ComingExpressBean bean) {
		this.fragment = fragment;
		this.bean = bean;
	}

	@Override
	protected void onSuccess(String data) {
		// Hidden before the activity check so the loading view does not stay up when the fragment
		// has been detached.
		fragment.hideLoading();
		if (fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), ChooseServiceStoreActivity.class);
		intent.putExtra("waybillNo", bean.waybillNo);
		fragment.startActivity(intent);
	}

	@Override
	protected void onFailure(String errorMessage) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), errorMessage);
		}
	}
}
