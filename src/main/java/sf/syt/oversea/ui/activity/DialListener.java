package sf.syt.oversea.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * OK in the "call the store" confirm dialog opens the dialer with the store's number.
 */
class DialListener implements DialogInterface.OnClickListener {
	private StoreDetailActivity activity;
	private String phone;

	DialListener(StoreDetailActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
		}
	}
}
