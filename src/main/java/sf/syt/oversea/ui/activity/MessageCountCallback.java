package sf.syt.oversea.ui.activity;

import android.text.TextUtils;
import android.view.View;

import sf.syt.cn.net.request.ResultCallback;
import sf.syt.common.net.FaultEntity;

/**
 * Unread message count of the main screen. A count above zero is shown on the message tab badge
 * ("99+" above 99); zero, a non-numeric answer or a failure hides the badge.
 */
class MessageCountCallback extends ResultCallback<String> {
	private SytMainActivity activity;

	MessageCountCallback(SytMainActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onSuccess(String data) {
		if (activity.msgCount == null) {
			return;
		}
		int count = 0;
		if (!TextUtils.isEmpty(data)) {
			try {
				count = Integer.parseInt(data.trim());
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		if (count > 0) {
			activity.msgCount.setText(count > 99 ? "99+" : String.valueOf(count));
			activity.msgCount.setVisibility(View.VISIBLE);
		} else {
			activity.msgCount.setVisibility(View.GONE);
		}
	}

	@Override
	public void onFault(FaultEntity fault) {
		if (activity.msgCount != null) {
			activity.msgCount.setVisibility(View.GONE);
		}
	}
}
