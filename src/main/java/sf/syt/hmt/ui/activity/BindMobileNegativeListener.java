package sf.syt.hmt.ui.activity;

import android.content.DialogInterface;

/**
 * "Cancel" of the bind-mobile dialog after login: goes on without binding.
 */
public class BindMobileNegativeListener implements DialogInterface.OnClickListener {
	private LoginActivity activity;

	public BindMobileNegativeListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openTargetOrMain();
	}
}
