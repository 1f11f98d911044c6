package sf.syt.oversea.ui.activity;

import android.app.Dialog;
import android.view.View;

import sf.syt.oversea.model.bean.AddressInfo;

/**
 * OK button of the delete-address confirm dialog: closes it and deletes the address.
 */
class DeleteConfirmClickListener implements View.OnClickListener {
	private AddressListActivity activity;
	private Dialog dialog;
	private AddressInfo address;

	DeleteConfirmClickListener(AddressListActivity activity, Dialog dialog, AddressInfo address) {
		this.activity = activity;
		this.dialog = dialog;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.deleteAddress(address);
	}
}
