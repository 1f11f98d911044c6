/*
 * Click handler that only dismisses the confirmation dialog it was given, so no canceled order is
 * removed and the fragment's list stays as it was.
 */
package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the delete-canceled-order question: closes it.
 */
public class CanceledDismissListener implements View.OnClickListener {

	private final CanceledExpressFragment fragment;
	private final ConfirmDialog dialog;

	public CanceledDismissListener(CanceledExpressFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
