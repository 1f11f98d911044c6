package sf.syt.oversea.ui.view;

import android.content.Intent;
import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.common.util.tools.AppUtil;
import sf.syt.oversea.model.bean.OutExpressResponseBean;
import sf.syt.oversea.ui.activity.RemarkDetailActivity;
import sf.syt.oversea.ui.adapter.AdapterListener;

/**
 * Row actions of the unsigned outgoing express list: open the waybill, edit its remark (the
 * result comes back to the fragment with request code 1) or call the courier.
 */
class AdapterCallback implements AdapterListener {
	private UnSignedExpressFragment fragment;

	AdapterCallback(UnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(OutExpressResponseBean.OutExpressBean bean) {
		fragment.openWaybillDetail(bean);
	}

	@Override
	public void onRemarks(OutExpressResponseBean.OutExpressBean bean) {
		Intent intent = new Intent(fragment.context, RemarkDetailActivity.class);
		intent.putExtra("remark_waybillno", bean.waybillNo);
		intent.putExtra("remark_content", bean.remark);
		fragment.startActivityForResult(intent, 1);
	}

	@Override
	public void onCall(OutExpressResponseBean.OutExpressBean bean) {
		if (TextUtils.isEmpty(bean.emptelO)) {
			fragment.showToast(fragment.context, R.string.contact_number_is_not_set);
		} else {
			AppUtil.callCourier(fragment.context, bean.emptelO);
		}
	}
}
