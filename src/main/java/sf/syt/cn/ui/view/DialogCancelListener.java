package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;
import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "Cancel" of a question: closes it, nothing else happens. Serves the notice delete question and
 * the store row's call question.
 */
public class DialogCancelListener implements View.OnClickListener {

	private final ConfirmDialog confirmDialog;
	private final AlertDialogBuilder dialogBuilder;

	public DialogCancelListener(ExpressMessageFragment fragment, ConfirmDialog dialog) {
		this.confirmDialog = dialog;
		this.dialogBuilder = null;
	}

	public DialogCancelListener(StoreItemView view, AlertDialogBuilder dialogBuilder) {
		this.confirmDialog = null;
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void onClick(View v) {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		if (dialogBuilder != null) {
			dialogBuilder.dismiss();
		}
	}
}
