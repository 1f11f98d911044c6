package sf.syt.oversea.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Single acknowledge button of the system push dialog: closes the dialog.
 */
class PushDialogDismissListener implements View.OnClickListener {
	private SytMainActivity activity;
	private AlertDialogBuilder dialog;

	PushDialogDismissListener(SytMainActivity activity, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
