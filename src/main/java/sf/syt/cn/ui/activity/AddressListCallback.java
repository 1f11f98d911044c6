package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.AddressInfo;

/**
 * The address book screen's answer to its list pages: a pick returns the address to the caller,
 * a tap in edit mode opens the editor, and a changed list updates the manager bar.
 */
public class AddressListCallback implements AddressFragmentCallback {

	private final AddressListActivity activity;

	public AddressListCallback(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAddressSelected(AddressInfo addressInfo) {
		if (addressInfo != null) {
			activity.finishWithAddress(addressInfo);
		}
	}

	@Override
	public void onAddressEdit(AddressInfo addressInfo) {
		activity.editAddress(addressInfo);
	}

	@Override
	public void onAddressListChanged() {
		activity.updateManagerVisibility(activity.addressType);
	}
}
