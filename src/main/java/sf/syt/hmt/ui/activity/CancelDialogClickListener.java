/*
 * Click handler that dismisses the dialog passed in at construction. That dialog must be non-null,
 * since onClick calls dismiss on it directly.
 */
package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the clear-history dialog: only closes it.
 */
public class CancelDialogClickListener implements View.OnClickListener {
	private SearchExpressActivity activity;
	private Dialog dialog;

	public CancelDialogClickListener(SearchExpressActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
