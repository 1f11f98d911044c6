package sf.syt.common.service;

import sf.syt.cn.model.bean.UcmpGroupNetBean;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * The address book groups: cached for the address screens, and the newest group version is
 * stored so the next request asks only for changes.
 */
class GroupListListener extends ResultCallback<UcmpGroupNetBean>
{
	private final CacheUpdateService service;

	GroupListListener(CacheUpdateService service)
	{
		this.service = service;
	}

	@Override
	protected void onSuccess(UcmpGroupNetBean bean)
	{
		if (bean == null || bean.getGroupList() == null)
		{
			return;
		}
		service.cacheGroupBean(bean);
		String newest = null;
		for (UcmpGroupNetBean.UcmpGroupInfo group : bean.getGroupList())
		{
			if (group.version != null && (newest == null || group.version.compareTo(newest) > 0))
			{
				newest = group.version;
			}
		}
		if (newest != null)
		{
			UserUtils.setGroupVersion(service.context, newest);
		}
	}

	@Override
	public void onFailure(String errorCode, String errorMessage)
	{
		Logger.getInstance().warn("address groups not loaded: " + errorCode + " " + errorMessage);
	}
}
