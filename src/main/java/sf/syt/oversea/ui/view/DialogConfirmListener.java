package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.view.View;

import sf.syt.oversea.model.bean.MessageNoticeResponseBean;

/**
 * OK button of the delete-notice confirm dialog: closes it and deletes the notice (id "-1"
 * clears all notices).
 */
class DialogConfirmListener implements View.OnClickListener {
	private ExpressMessageFragment fragment;
	private Dialog dialog;
	private MessageNoticeResponseBean.MessageNotice notice;

	DialogConfirmListener(ExpressMessageFragment fragment, Dialog dialog, MessageNoticeResponseBean.MessageNotice notice) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.notice = notice;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		fragment.showLoading(fragment.context);
		fragment.deleteNotice(notice);
	}
}
