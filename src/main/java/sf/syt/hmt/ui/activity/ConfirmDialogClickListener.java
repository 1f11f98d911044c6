package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the clear-history dialog: closes it and deletes every waybill search record.
 */
public class ConfirmDialogClickListener implements View.OnClickListener {
	private SearchExpressActivity activity;
	private Dialog dialog;

	public ConfirmDialogClickListener(SearchExpressActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.clearHistory();
	}
}
