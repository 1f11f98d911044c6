package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Adds or updates (when the bean has an id) one address; the bean is sent as the "address" member.
 * ucmp = true: of the unified address book. Answers the address id.
 */
public class SaveAddressRequest extends BaseRequest<String> {

	public SaveAddressRequest(Context context) {
		super(context);
	}

	public SaveAddressRequest(Context context, boolean ucmp) {
		super(context, ucmp);
	}

	@Override
	protected String getPath() {
		return isUcmp() ? "ucmp/address/save" : "address/save";
	}

	/** addressInfo: the AddressInfo / UcmpAddressInfo bean of the screen */
	public void setAddressInfo(Object addressInfo) {
		put("address", addressInfo);
	}
}
