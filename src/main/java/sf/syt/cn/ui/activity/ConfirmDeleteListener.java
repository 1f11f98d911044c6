/*
 * Bound to one card when the delete dialog is built. A click closes that dialog and passes the
 * card to the activity's unbind step.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the delete-card dialog: closes it and deletes the card.
 */
public class ConfirmDeleteListener implements View.OnClickListener {

	private final MonthlyCardListActivity activity;
	private final ConfirmDialog dialog;
	private final MonthlyCardInfo card;

	public ConfirmDeleteListener(MonthlyCardListActivity activity, ConfirmDialog dialog, MonthlyCardInfo card) {
		this.activity = activity;
		this.dialog = dialog;
		this.card = card;
	}

	@Override
	public void onClick(View v) {
		// The dialog closes before the unbind call, so it is gone whatever the request does next.
		dialog.dismiss();
		activity.unbindCard(card);
	}
}
