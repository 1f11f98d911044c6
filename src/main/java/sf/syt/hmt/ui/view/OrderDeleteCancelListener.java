package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the order delete dialog: only closes it.
 */
public class OrderDeleteCancelListener implements View.OnClickListener {
	private FinishedOrderFragment fragment;
	private Dialog dialog;

	public OrderDeleteCancelListener(FinishedOrderFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
