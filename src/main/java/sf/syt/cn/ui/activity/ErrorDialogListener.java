/*
 * Closes a monthly card message dialog on its OK button, using the list screen only to see whether
 * that screen is finishing.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "OK" on a monthly card message: closes it.
 */
public class ErrorDialogListener implements View.OnClickListener {

	private final MonthlyCardListActivity activity;
	private final AlertDialogBuilder dialogBuilder;

	public ErrorDialogListener(MonthlyCardListActivity activity, AlertDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		// While the screen is finishing, the click is ignored and the builder's dismiss is not
		// called.
		if (!activity.isFinishing()) {
			dialogBuilder.dismiss();
		}
	}
}
