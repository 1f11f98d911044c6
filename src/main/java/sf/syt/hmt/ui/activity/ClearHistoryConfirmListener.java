package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the clear-history dialog: closes it and deletes every keyword, which shows the
 * empty history.
 */
public class ClearHistoryConfirmListener implements View.OnClickListener {
	private SearchServiceStoreActivity activity;
	private Dialog dialog;

	public ClearHistoryConfirmListener(SearchServiceStoreActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.clearHistory();
	}
}
