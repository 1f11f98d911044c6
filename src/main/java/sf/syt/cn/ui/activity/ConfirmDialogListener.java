package sf.syt.cn.ui.activity;

import android.content.DialogInterface;

/**
 * "OK" in the change-password alert: closes the alert, the screen stays for another try.
 */
public class ConfirmDialogListener implements DialogInterface.OnClickListener {

	private final ModifyPasswordActivity activity;

	public ConfirmDialogListener(ModifyPasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.oldPwdEdit.requestFocus();
	}
}
