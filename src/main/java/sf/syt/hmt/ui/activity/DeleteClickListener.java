package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

import sf.syt.hmt.model.bean.SearchHistoryBean;

/**
 * OK button of the delete-record dialog: closes it, deletes the waybill's search record and
 * shows the history again.
 */
public class DeleteClickListener implements View.OnClickListener {
	private SearchExpressActivity activity;
	private Dialog dialog;
	private SearchHistoryBean bean;

	public DeleteClickListener(SearchExpressActivity activity, Dialog dialog, SearchHistoryBean bean) {
		this.activity = activity;
		this.dialog = dialog;
		this.bean = bean;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.historyStore.deleteByWaybillNo(bean.getWaybillNo());
		activity.loadHistory();
	}
}
