/*
 * Closes the delete question on the signed incoming list; no request is sent, so the list and its
 * cache stay as they are.
 */
package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the delete-signed-incoming-parcel question: closes it.
 */
public class ComingDismissListener implements View.OnClickListener {

	private final ComingSignedExpressFragment fragment;
	private final ConfirmDialog dialog;

	public ComingDismissListener(ComingSignedExpressFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
