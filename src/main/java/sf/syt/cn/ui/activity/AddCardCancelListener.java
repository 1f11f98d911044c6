/*
 * Click handler for the cancel button of the add-card dialog; it keeps the activity and the dialog
 * builder given at construction.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "Cancel" in the add-card dialog: closes it without adding.
 */
public class AddCardCancelListener implements View.OnClickListener {

	private final MonthlyCardListActivity activity;
	private final AlertDialogBuilder dialogBuilder;

	public AddCardCancelListener(MonthlyCardListActivity activity, AlertDialogBuilder dialogBuilder) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		// The activity hides the keyboard for the clicked view before the dialog is dismissed.
		activity.hideKeyboard(v);
		dialogBuilder.dismiss();
	}
}
