package sf.syt.cn.ui.view;

import android.content.Intent;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.cn.ui.activity.WaybillRemarkActivity;
import sf.syt.cn.ui.adapter.OutExpressActionListener;
import sf.syt.common.widget.CancelOption;

/**
 * Row buttons of the unsigned outgoing list: cancel the order (plain cancel, no reason), ask for
 * its state, or edit the waybill remark (answered under request code 1).
 */
public class AdapterItemListener implements OutExpressActionListener {

	private final UnSignedExpressFragment fragment;

	public AdapterItemListener(UnSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancelOrder(OutExpressBean bean) {
		CancelOption option = new CancelOption();
		option.memo = "";
		option.tag = "0";
		fragment.cancelOrder(bean, option);
	}

	@Override
	public void onQueryStatus(OutExpressBean bean) {
		fragment.queryOrderStatus(bean);
	}

	@Override
	public void onEditRemark(OutExpressBean bean) {
		if (fragment.getActivity() == null) {
			return;
		}
		Intent intent = new Intent(fragment.getActivity(), WaybillRemarkActivity.class);
		intent.putExtra("waybillNo", bean.waybillNo);
		intent.putExtra("remark", bean.remark);
		fragment.startActivityForResult(intent, 1);
	}
}
