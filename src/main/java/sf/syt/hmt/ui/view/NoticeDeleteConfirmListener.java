package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.view.View;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;

/**
 * OK button of the notice delete dialog: closes it and deletes the notice (all notices for the
 * "-1" notice) on the server.
 */
public class NoticeDeleteConfirmListener implements View.OnClickListener {
	private ExpressMessageFragment fragment;
	private Dialog dialog;
	private MessageNoticeResponseBean.MessageNotice notice;

	public NoticeDeleteConfirmListener(ExpressMessageFragment fragment, Dialog dialog,
			MessageNoticeResponseBean.MessageNotice notice) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.notice = notice;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.showLoading(fragment.context);
		fragment.deleteNotice(notice);
	}
}
