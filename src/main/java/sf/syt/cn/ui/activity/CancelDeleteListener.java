package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the delete-card dialog: closes it and keeps the card.
 */
public class CancelDeleteListener implements View.OnClickListener {

	private final MonthlyCardListActivity activity;
	private final ConfirmDialog dialog;

	public CancelDeleteListener(MonthlyCardListActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
