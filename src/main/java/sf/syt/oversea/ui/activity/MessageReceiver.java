package sf.syt.oversea.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "action_new_message_refresh " and refreshes the unread message badge of the main
 * screen.
 */
class MessageReceiver extends BroadcastReceiver {
	private SytMainActivity activity;

	MessageReceiver(SytMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.refreshMessageCount();
	}
}
