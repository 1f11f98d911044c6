/*
 * Click handler for the delete-keyword dialog that dismisses the dialog it was built with. That
 * dialog must be non-null, since dismiss is called directly.
 */
package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the delete-keyword dialog: only closes it.
 */
public class DeleteCancelListener implements View.OnClickListener {
	private SearchServiceStoreActivity activity;
	private Dialog dialog;

	public DeleteCancelListener(SearchServiceStoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
