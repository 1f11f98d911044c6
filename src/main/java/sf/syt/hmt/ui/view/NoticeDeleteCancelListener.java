package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the notice delete dialog: only closes it.
 */
public class NoticeDeleteCancelListener implements View.OnClickListener {
	private ExpressMessageFragment fragment;
	private Dialog dialog;

	public NoticeDeleteCancelListener(ExpressMessageFragment fragment, Dialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
