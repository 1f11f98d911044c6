package sf.syt.common.service;

import sf.syt.cn.model.bean.AddressTypeInfo;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.Logger;

/**
 * The first page of the member's sender ("S") addresses: its default address is cached as the
 * default sender.
 */
class ShippingAddressListener extends ResultCallback<AddressTypeInfo>
{
	private final CacheUpdateService service;

	ShippingAddressListener(CacheUpdateService service)
	{
		this.service = service;
	}

	@Override
	protected void onSuccess(AddressTypeInfo info)
	{
		if (info != null && info.addressList != null)
		{
			service.saveDefaultSender(info.addressList);
		}
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		Logger.getInstance().warn("sender address page not loaded: " + errorCode + " " + errorMessage);
	}
}
