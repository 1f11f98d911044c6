/*
 * Serves the confirm button of two different dialogs, chosen by constructor. Each constructor
 * fills either the notice fields or the store fields and leaves the others null. onClick branches
 * on whether fragment is set, closing the matching dialog before it acts.
 */
package sf.syt.cn.ui.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;
import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "OK" of a question. Notice list: the notice (or, for the "-1" placeholder, all notices) is
 * deleted. Store row: the store's phone number opens in the dialler.
 */
public class DialogConfirmListener implements View.OnClickListener {

	private final ExpressMessageFragment fragment;
	private final ConfirmDialog confirmDialog;
	private final MessageNotice notice;

	private final StoreItemView storeView;
	private final AlertDialogBuilder dialogBuilder;
	private final String phone;

	public DialogConfirmListener(ExpressMessageFragment fragment, ConfirmDialog dialog, MessageNotice notice) {
		this.fragment = fragment;
		this.confirmDialog = dialog;
		this.notice = notice;
		this.storeView = null;
		this.dialogBuilder = null;
		this.phone = null;
	}

	public DialogConfirmListener(StoreItemView storeView, AlertDialogBuilder dialogBuilder, String phone) {
		this.fragment = null;
		this.confirmDialog = null;
		this.notice = null;
		this.storeView = storeView;
		this.dialogBuilder = dialogBuilder;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		// A non-null fragment means the notice constructor ran, so confirmDialog and notice are
		// set.
		if (fragment != null) {
			confirmDialog.dismiss();
			fragment.deleteNoticeRemote(notice);
		} else {
			dialogBuilder.dismiss();
			// ACTION_DIAL only fills in the dialler and the user still places the call; a phone of
			// "12345" becomes the URI tel:12345.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
			// Needed because the view's context need not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			storeView.getContext().startActivity(intent);
		}
	}
}
