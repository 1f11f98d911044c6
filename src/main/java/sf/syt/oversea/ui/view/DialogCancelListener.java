package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the delete-notice confirm dialog: only closes it.
 */
class DialogCancelListener implements View.OnClickListener {
	private ExpressMessageFragment fragment;
	private Dialog dialog;

	DialogCancelListener(ExpressMessageFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
	}
}
