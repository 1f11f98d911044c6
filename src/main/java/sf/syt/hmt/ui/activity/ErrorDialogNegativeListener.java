package sf.syt.hmt.ui.activity;

import android.content.DialogInterface;

/**
 * "Cancel" of the weak password warning after login: goes on with the weak password.
 */
public class ErrorDialogNegativeListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	public ErrorDialogNegativeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openTargetOrMain();
	}
}
