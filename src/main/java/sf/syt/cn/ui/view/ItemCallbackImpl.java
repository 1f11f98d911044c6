/*
 * Receives the row-button taps of the unsigned incoming adapter and routes each one to the
 * fragment. A store change goes to forwardToStore, pictures open through openAction with a Bundle,
 * and remark editing starts WaybillRemarkActivity for a result.
 */
package sf.syt.cn.ui.view;

import android.content.Intent;
import android.os.Bundle;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.cn.ui.activity.WaybillRemarkActivity;
import sf.syt.cn.ui.adapter.ItemCallback;

/**
 * Row buttons of the unsigned incoming list: change the pick-up store, show the courier's
 * pictures, or edit the waybill remark (answered under request code 1).
 */
public class ItemCallbackImpl implements ItemCallback {

	private final ComingUnSignedExpressFragment fragment;

	public ItemCallbackImpl(ComingUnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onChangeStore(ComingExpressBean bean) {
		fragment.forwardToStore(bean);
	}

	@Override
	public void onShowImages(ComingExpressBean bean) {
		Bundle bundle = new Bundle();
		bundle.putString("orderyno_or_waybillno", bean.waybillNo);
		bundle.putString("media_type", bean.mediaType);
		// Opened by an action string rather than a class, with the waybill number and media type
		// as extras.
		fragment.openAction("sf.syt.cn.ui.activity.ImageSummaryActivity_coming", bundle);
	}

	@Override
	public void onEditRemark(ComingExpressBean bean) {
		if (fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), WaybillRemarkActivity.class);
		intent.putExtra("waybillNo", bean.waybillNo);
		intent.putExtra("remark", bean.remark);
		// The answer returns to the fragment's onActivityResult under request code 1.
		fragment.startActivityForResult(intent, 1);
	}
}
