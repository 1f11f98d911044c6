package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.text.TextUtils;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of saving an address: on success the address lists are told to reload
 * ("action_update_address_list") and the editor closes; a failure keeps the form and shows the
 * server's message.
 */
class SaveAddressCallback implements ResponseCallback<String> {
	private EditAddressActivity activity;

	SaveAddressCallback(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.sendBroadcast(new Intent("action_update_address_list"));
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}
}
