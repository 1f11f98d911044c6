package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.cn.model.bean.ComingExpressBean;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the delete-signed-incoming-parcel question: closes it and removes the parcel (or, for
 * the "-1" placeholder, all of them) on the server.
 */
public class ComingConfirmListener implements View.OnClickListener {

	private final ComingSignedExpressFragment fragment;
	private final ConfirmDialog dialog;
	private final ComingExpressBean bean;

	public ComingConfirmListener(ComingSignedExpressFragment fragment, ConfirmDialog dialog, ComingExpressBean bean) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.signExpress(bean);
	}
}
