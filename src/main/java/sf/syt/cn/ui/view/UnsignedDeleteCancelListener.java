/*
 * A click only dismisses the dialog; the unsigned list, its cache and the order on the server stay
 * as they were.
 */
package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the unsigned list's delete question: closes it.
 */
public class UnsignedDeleteCancelListener implements View.OnClickListener {

	private final UnSignedExpressFragment fragment;
	private final ConfirmDialog dialog;

	public UnsignedDeleteCancelListener(UnSignedExpressFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
