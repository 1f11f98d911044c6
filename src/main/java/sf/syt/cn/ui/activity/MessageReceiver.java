package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives "action_new_message_refresh " (new push message, messages read or deleted) and
 * refreshes the unread count on the message tab.
 */
public class MessageReceiver extends BroadcastReceiver {

    private final SytMainActivity activity;

    public MessageReceiver(SytMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.refreshUnreadCount();
    }
}
