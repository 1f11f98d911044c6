package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the delete-canceled-order question: closes it and removes the order (or, for the "-1"
 * placeholder, all of them) on the server.
 */
public class CanceledConfirmListener implements View.OnClickListener {

	private final CanceledExpressFragment fragment;
	private final ConfirmDialog dialog;
	private final OutExpressBean bean;

	public CanceledConfirmListener(CanceledExpressFragment fragment, ConfirmDialog dialog, OutExpressBean bean) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.cancelExpress(bean);
	}
}
