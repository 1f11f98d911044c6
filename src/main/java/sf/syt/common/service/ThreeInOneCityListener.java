package sf.syt.common.service;

import java.util.ArrayList;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.bean.ThreeInOneCityBean;
import sf.syt.common.util.tools.Logger;

/**
 * The three-in-one cities replace the stored list, which the send form reads for its order modes.
 */
class ThreeInOneCityListener extends ResultCallback<ArrayList<ThreeInOneCityBean>>
{
	private final CacheUpdateService service;

	ThreeInOneCityListener(CacheUpdateService service)
	{
		this.service = service;
	}

	@Override
	protected void onSuccess(ArrayList<ThreeInOneCityBean> cities)
	{
		service.saveThreeInOneCities(cities);
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		Logger.getInstance().warn("three-in-one cities not loaded: " + errorCode + " " + errorMessage);
	}
}
