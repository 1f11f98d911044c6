package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * OK button of the delete-keyword dialog: closes it and deletes the keyword from the history.
 */
public class DeleteConfirmListener implements View.OnClickListener {
	private SearchServiceStoreActivity activity;
	private Dialog dialog;
	private String keyword;

	public DeleteConfirmListener(SearchServiceStoreActivity activity, Dialog dialog, String keyword) {
		this.activity = activity;
		this.dialog = dialog;
		this.keyword = keyword;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.removeHistory(keyword);
	}
}
