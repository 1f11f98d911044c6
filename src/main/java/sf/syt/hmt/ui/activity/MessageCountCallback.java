package sf.syt.hmt.ui.activity;

import android.view.View;

import sf.syt.cn.net.request.ResultCallback;

/**
 * Answer of the unread message count: a positive count shows on the message tab badge ("99+"
 * above 99), zero hides the badge. A failed request leaves the badge as it is.
 */
public class MessageCountCallback extends ResultCallback<String> {
	private SytMainActivity activity;

	public MessageCountCallback(SytMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String count) {
		int unread;
		try {
			unread = Integer.parseInt(count == null ? "" : count.trim());
		} catch (NumberFormatException e) {
			return;
		}
		if (unread > 0) {
			activity.msgCountView.setText(unread > 99 ? "99+" : String.valueOf(unread));
			activity.msgCountView.setVisibility(View.VISIBLE);
		} else {
			activity.msgCountView.setVisibility(View.GONE);
		}
	}
}
