package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.view.View;

import sf.syt.hmt.model.bean.AddressInfo;

/**
 * OK button of the delete-address dialog: closes it and deletes the address on the server.
 */
public class ConfirmClickListener implements View.OnClickListener {
	private AddressListActivity activity;
	private Dialog dialog;
	private AddressInfo info;

	public ConfirmClickListener(AddressListActivity activity, Dialog dialog, AddressInfo info) {
		this.activity = activity;
		this.dialog = dialog;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		activity.deleteAddress(info);
	}
}
