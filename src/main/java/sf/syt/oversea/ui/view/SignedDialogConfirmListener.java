package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.view.View;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * OK button of the delete confirm dialog of the signed incoming list: closes it and hides the
 * waybill on the server (waybill number "-1" clears the whole list).
 */
class SignedDialogConfirmListener implements View.OnClickListener {
	private ComingSignedExpressFragment fragment;
	private Dialog dialog;
	private ComingExpressBean express;

	SignedDialogConfirmListener(ComingSignedExpressFragment fragment, Dialog dialog, ComingExpressBean express) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.express = express;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		fragment.deleteWaybill(express);
	}
}
