package sf.syt.hmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "action_new_message_refresh " and refreshes the unread count badge of the main screen.
 */
public class NewMessageReceiver extends BroadcastReceiver {
	private SytMainActivity activity;

	public NewMessageReceiver(SytMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshMessageCount();
	}
}
