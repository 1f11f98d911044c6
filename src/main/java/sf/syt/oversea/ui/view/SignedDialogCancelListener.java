package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the delete confirm dialog of the signed incoming list: only closes it.
 */
class SignedDialogCancelListener implements View.OnClickListener {
	private ComingSignedExpressFragment fragment;
	private Dialog dialog;

	SignedDialogCancelListener(ComingSignedExpressFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
