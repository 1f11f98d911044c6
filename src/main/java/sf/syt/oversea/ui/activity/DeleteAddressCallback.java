package sf.syt.oversea.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.AddressInfo;

/**
 * Answer of deleting an address: on success the deletion is broadcast ("action_delete_address"),
 * which takes it off this and every other address list; a failure shows the server's message.
 */
class DeleteAddressCallback implements ResponseCallback<String> {
	private AddressListActivity activity;
	private AddressInfo address;

	DeleteAddressCallback(AddressListActivity activity, AddressInfo address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.showToast(R.string.delete_success);
		activity.broadcastDelete(address);
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(TextUtils.isEmpty(message) ? activity.getString(R.string.delete_fail) : message);
	}
}
