package sf.syt.hmt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "OK" of the bind-mobile dialog after login: opens the phone binding screen.
 */
public class BindMobilePositiveListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	public BindMobilePositiveListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, BindPhoneNumberActivity.class));
	}
}
