/*
 * Click handler that dismisses the confirmation dialog it was given and does nothing else, so no
 * parcel is removed and the fragment's list stays as it was.
 */
package sf.syt.cn.ui.view;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the delete-signed-parcel question: closes it.
 */
public class CancelClickListener implements View.OnClickListener {

	private final SignedExpressFragment fragment;
	private final ConfirmDialog dialog;

	public CancelClickListener(SignedExpressFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
