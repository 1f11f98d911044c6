package sf.syt.common.service;

import java.util.List;

import sf.syt.cn.model.bean.UcmpAddressInfo;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.Logger;

/**
 * The member's sender addresses (default first): the default one is cached for the order form.
 */
class SenderAddressListener extends ResultCallback<List<UcmpAddressInfo>>
{
	private final CacheUpdateService service;

	SenderAddressListener(CacheUpdateService service)
	{
		this.service = service;
	}

	@Override
	protected void onSuccess(List<UcmpAddressInfo> addresses)
	{
		if (addresses != null)
		{
			service.saveDefaultSender(addresses);
		}
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		Logger.getInstance().warn("sender addresses not loaded: " + errorCode + " " + errorMessage);
	}
}
