package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.common.widget.CancelOption;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the unsigned list's delete question: closes it; the "-1" placeholder only empties the
 * list shown here, any other order is canceled on the server.
 */
public class UnsignedDeleteConfirmListener implements View.OnClickListener {

	private final UnSignedExpressFragment fragment;
	private final ConfirmDialog dialog;
	private final OutExpressBean bean;

	public UnsignedDeleteConfirmListener(UnSignedExpressFragment fragment, ConfirmDialog dialog, OutExpressBean bean) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if ("-1".equals(bean.orderNo)) {
			fragment.expressList.clear();
			fragment.saveCache();
			fragment.adapter.notifyDataSetChanged();
			fragment.showEmptyView();
			fragment.hideClearButton();
		} else {
			CancelOption option = new CancelOption();
			option.memo = "";
			option.tag = "0";
			fragment.cancelOrder(bean, option);
		}
	}
}
