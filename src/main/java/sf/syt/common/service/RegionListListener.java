/*
 * Serves as the callback of the region list request. The database work is moved to a new thread so
 * that it does not hold the main thread, where callbacks arrive.
 */
package sf.syt.common.service;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.AddressLibNetBean;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * The region changes since the stored version: applied to the region table on a worker thread,
 * then the new version is stored.
 */
class RegionListListener extends ResultCallback<AddressLibNetBean>
{
	private final CacheUpdateService service;

	RegionListListener(CacheUpdateService service)
	{
		this.service = service;
	}

	@Override
	protected void onSuccess(final AddressLibNetBean bean)
	{
		if (bean == null)
		{
			return;
		}
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					service.applyAddressChanges(bean.areaList);
					// The version is stored only after applyAddressChanges returned without an
					// exception. A failed update therefore keeps the old version, and the next
					// request asks for the same changes again.
					if (bean.address_db_ver != null)
					{
						UserUtils.setRegionVersion(service.context, bean.address_db_ver);
					}
				}
				catch (RuntimeException e)
				{
					Logger.getInstance().error("region update failed", e);
				}
			}
		}, "region-update").start();
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		Logger.getInstance().warn("region list not loaded: " + errorCode + " " + errorMessage);
	}
}
