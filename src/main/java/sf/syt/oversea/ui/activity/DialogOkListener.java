package sf.syt.oversea.ui.activity;

import android.content.DialogInterface;

/**
 * OK button of the change-password message dialog: closes the dialog.
 */
class DialogOkListener implements DialogInterface.OnClickListener {
	private ModifyPasswordActivity activity;

	DialogOkListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
