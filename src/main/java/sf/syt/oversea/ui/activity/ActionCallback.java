package sf.syt.oversea.ui.activity;

import android.text.TextUtils;
import android.widget.TextView;

import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of one praise, follow or unfollow of the store (the action it was sent for). On success
 * the state mark changes and the count moves by one; a failure shows the server's message.
 */
class ActionCallback implements ResponseCallback<String> {
	private StoreDetailActivity activity;
	private final String action;

	ActionCallback(StoreDetailActivity activity, String action) {
		this.activity = activity;
		this.action = action;
	}

	@Override
	public void onSuccess(String response) {
		activity.pendingAction = null;
		if ("praise_store".equals(action)) {
			activity.updatePraiseStatus("1");
			String total = addTo(activity.praiseNumberView, 1);
			if (activity.storeInfo != null) {
				activity.storeInfo.setCommentTotal(total);
			}
		} else if ("attention_store".equals(action)) {
			activity.updateAttentionStatus("1");
			String total = addTo(activity.attentionNumberView, 1);
			if (activity.storeInfo != null) {
				activity.storeInfo.setAttentionTotal(total);
			}
		} else if ("unfollow_store".equals(action)) {
			activity.updateAttentionStatus("0");
			String total = addTo(activity.attentionNumberView, -1);
			if (activity.storeInfo != null) {
				activity.storeInfo.setAttentionTotal(total);
			}
		}
	}

	@Override
	public void onFailure(String message) {
		activity.pendingAction = null;
		if (!TextUtils.isEmpty(message)) {
			activity.showToast(message);
		}
	}

	/** Adds delta to the number the view shows (text that is no number counts as 0), never below 0. */
	private static String addTo(TextView view, int delta) {
		int value = 0;
		try {
			value = Integer.parseInt(view.getText().toString().trim());
		} catch (NumberFormatException e) {
			value = 0;
		}
		String total = String.valueOf(Math.max(0, value + delta));
		view.setText(total);
		return total;
	}
}
