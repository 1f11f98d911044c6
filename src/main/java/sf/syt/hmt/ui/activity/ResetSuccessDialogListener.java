package sf.syt.hmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "OK" of the password reset confirmation: back to the login screen with the new password.
 */
public class ResetSuccessDialogListener implements DialogInterface.OnClickListener {
	private RetrievePasswordByMobileActivity activity;

	public ResetSuccessDialogListener(RetrievePasswordByMobileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
}
