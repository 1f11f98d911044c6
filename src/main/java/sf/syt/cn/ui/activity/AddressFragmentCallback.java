package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.AddressInfo;

/**
 * What an address list page tells the screen that holds it.
 */
public interface AddressFragmentCallback {

	/**
	 * An address was picked in select mode.
	 */
	void onAddressSelected(AddressInfo addressInfo);

	/**
	 * An address was tapped in edit mode.
	 */
	void onAddressEdit(AddressInfo addressInfo);

	/**
	 * The list was loaded or changed.
	 */
	void onAddressListChanged();
}
