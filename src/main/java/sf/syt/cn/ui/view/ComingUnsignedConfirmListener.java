package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the delete-unsigned-incoming-parcel question: closes it and removes the parcel from the
 * list on the server.
 */
public class ComingUnsignedConfirmListener implements View.OnClickListener {

	private final ComingUnSignedExpressFragment fragment;
	private final ConfirmDialog dialog;
	private final ComingExpressBean bean;

	public ComingUnsignedConfirmListener(ComingUnSignedExpressFragment fragment, ConfirmDialog dialog, ComingExpressBean bean) {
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
