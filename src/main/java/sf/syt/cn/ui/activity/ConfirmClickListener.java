package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.bean.GoodsContentInfo;
import sf.syt.common.widget.ConfirmDialog;

/**
 * "OK" in the goods screen's delete question. Action 1: the typed-before text leaves the list.
 * Action 2 (the delete button): the goods text field is emptied.
 */
public class ConfirmClickListener implements View.OnClickListener {

	private final SendGoodsInfoActivity activity;
	private final ConfirmDialog dialog;
	private final int actionType;
	private final GoodsContentInfo history;

	public ConfirmClickListener(SendGoodsInfoActivity activity, ConfirmDialog dialog, int actionType,
			GoodsContentInfo history) {
		this.activity = activity;
		this.dialog = dialog;
		this.actionType = actionType;
		this.history = history;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		if (actionType == 1) {
			if (history != null) {
				activity.historyDao.delete(history);
				activity.refreshHistory();
			}
		} else if (actionType == 2) {
			activity.detailEdit.setText("");
		}
	}
}
