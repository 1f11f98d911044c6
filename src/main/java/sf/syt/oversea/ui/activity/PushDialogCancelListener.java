package sf.syt.oversea.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Cancel button of the system push dialog: closes the dialog without opening the pushed page.
 */
class PushDialogCancelListener implements View.OnClickListener {
	private SytMainActivity activity;
	private AlertDialogBuilder dialog;

	PushDialogCancelListener(SytMainActivity activity, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
