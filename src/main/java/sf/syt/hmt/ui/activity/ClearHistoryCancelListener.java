/*
 * Click handler for the store search screen that dismisses the dialog given at construction. The
 * dialog must not be null, because dismiss is called directly.
 */
package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the clear-history dialog: only closes it.
 */
public class ClearHistoryCancelListener implements View.OnClickListener {
	private SearchServiceStoreActivity activity;
	private Dialog dialog;

	public ClearHistoryCancelListener(SearchServiceStoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
