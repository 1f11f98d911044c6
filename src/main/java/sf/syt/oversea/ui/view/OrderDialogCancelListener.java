package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the delete-order confirm dialog: only closes it.
 */
class OrderDialogCancelListener implements View.OnClickListener {
	private FinishedOrderFragment fragment;
	private Dialog dialog;

	OrderDialogCancelListener(FinishedOrderFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
