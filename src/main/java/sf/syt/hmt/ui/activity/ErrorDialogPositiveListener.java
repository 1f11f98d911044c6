package sf.syt.hmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

import sf.syt.oversea.ui.activity.ModifyPasswordActivity;

/**
 * "OK" of the weak password warning after login: opens the password change screen and leaves
 * the login screen.
 */
public class ErrorDialogPositiveListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	public ErrorDialogPositiveListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, ModifyPasswordActivity.class));
		activity.finish();
	}
}
