package sf.syt.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the store picking screens for "action_forward_store_success": once a parcel was
 * forwarded to a store, the screen closes and hands the store ("store_info") back to its caller.
 */
public class ForwardBroadcastReceiver extends BroadcastReceiver
{
	private final Activity activity;

	public ForwardBroadcastReceiver(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (activity.isFinishing())
		{
			return;
		}
		Intent data = new Intent();
		if (intent.getExtras() != null)
		{
			data.putExtras(intent.getExtras());
		}
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
