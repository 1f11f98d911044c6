package sf.syt.oversea.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the delete-address confirm dialog: only closes it.
 */
class DeleteCancelClickListener implements View.OnClickListener {
	private AddressListActivity activity;
	private Dialog dialog;

	DeleteCancelClickListener(AddressListActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
