package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the delete-signed-parcel question: closes it and removes the parcel (or, for the "-1"
 * placeholder, all of them) from the list on the server.
 */
public class ConfirmClickListener implements View.OnClickListener {

	private final SignedExpressFragment fragment;
	private final ConfirmDialog dialog;
	private final OutExpressBean bean;

	public ConfirmClickListener(SignedExpressFragment fragment, ConfirmDialog dialog, OutExpressBean bean) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.submitSign(bean);
	}
}
