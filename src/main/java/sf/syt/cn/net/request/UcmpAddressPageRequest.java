package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.Delivery;

/**
 * A page of the unified address book for the cache service (same query as AddressListRequest with
 * ucmp = true); answers an AddressTypeInfo.
 */
public class UcmpAddressPageRequest extends AddressListRequest {

	public UcmpAddressPageRequest(Context context, boolean ucmp) {
		super(context, ucmp);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
