package sf.syt.hmt.ui.activity;

import android.content.Intent;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of saving an address: the address lists are told to reload and the editor closes.
 */
public class AddressSaveCallback implements ResponseCallback<String> {
	private EditAddressActivity activity;

	public AddressSaveCallback(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String addressId) {
		activity.hideLoading();
		Intent intent = new Intent("action_update_address_list");
		intent.setPackage(activity.getPackageName());
		intent.putExtra("address_info", activity.addressInfo);
		activity.sendBroadcast(intent);
		activity.finish();
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
