package sf.syt.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;

import sf.syt.common.util.tools.CacheManager;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;

/**
 * After the app was updated: drops the cached lists (their format may have changed) and the stored
 * region and group versions, so the next start loads them in full again. The login, the chosen
 * country and the settings stay.
 */
class DataClearTask implements Runnable
{
	private final BroadcastReceiver receiver;
	private final Context context;

	DataClearTask(BroadcastReceiver receiver, Context context)
	{
		this.receiver = receiver;
		this.context = context.getApplicationContext();
	}

	@Override
	public void run()
	{
		CacheManager.getInstance(context).clear();
		UserUtils.setRegionVersion(context, "");
		UserUtils.setGroupVersion(context, "");
		Logger.getInstance().info(receiver.getClass().getSimpleName() + ": cached data cleared after update");
	}
}
