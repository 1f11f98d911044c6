package sf.syt.common.service;

import com.google.gson.Gson;

import sf.syt.cn.model.bean.AddressTypeInfo;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.CacheManager;

/**
 * The first page of the member's address book: cached under "address_cache" (a JSON array of
 * UcmpAddressInfo, as the address book screen reads it), then the outcome is broadcast.
 */
class AddressPageListener extends ResultCallback<AddressTypeInfo>
{
	private final CacheUpdateService service;

	AddressPageListener(CacheUpdateService service)
	{
		this.service = service;
	}

	@Override
	protected void onSuccess(AddressTypeInfo info)
	{
		if (info != null && info.addressList != null)
		{
			CacheManager.getInstance(service.context).putString("address_cache", new Gson().toJson(info.addressList));
		}
		service.state = CacheUpdateService.STATE.SUCCESS;
		service.broadcastCacheState();
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		service.state = CacheUpdateService.STATE.FAILED;
		service.broadcastCacheState();
	}
}
