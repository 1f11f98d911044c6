package sf.syt.hmt.ui.activity;

import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of deleting an address: a cached last sender that is this address is forgotten and the
 * delete is broadcast, so every address list (this one too) drops it.
 */
public class DeleteAddressCallback implements ResponseCallback<String> {
	private AddressListActivity activity;
	private AddressInfo info;

	public DeleteAddressCallback(AddressListActivity activity, AddressInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onSuccess(String response) {
		activity.hideLoading();
		activity.removeLastSuccessSender(info.getUserAddressId());
		activity.sendDeleteBroadcast(info);
	}

	@Override
	public void onFailure(String message) {
		activity.hideLoading();
		activity.showToast(message);
	}
}
