/*
 * Closes the delete question on the unsigned incoming list; no request is sent, so the parcel
 * stays listed and the cache is untouched.
 */
package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the delete-unsigned-incoming-parcel question: closes it.
 */
public class ComingUnsignedCancelListener implements View.OnClickListener {

	private final ComingUnSignedExpressFragment fragment;
	private final ConfirmDialog dialog;

	public ComingUnsignedCancelListener(ComingUnSignedExpressFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
