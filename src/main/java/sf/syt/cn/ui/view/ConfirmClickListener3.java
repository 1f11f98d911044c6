package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the delete-unsigned-incoming-parcel question: closes it and removes the parcel from the
 * list on the server.
 */
public class ConfirmClickListener3 implements View.OnClickListener {

	private final ComingUnSignedExpressFragment fragment;
	private final ConfirmDialog dialog;
	private final ComingExpressBean bean;

	public ConfirmClickListener3(ComingUnSignedExpressFragment fragment, ConfirmDialog dialog, ComingExpressBean bean) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.deleteWaybill(bean);
	}
}
