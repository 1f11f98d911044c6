/*
 * Turns the unread-count answer into the main screen's message badge.
 */
package sf.syt.cn.ui.activity;

import android.text.TextUtils;
import android.view.View;

import sf.syt.cn.net.request.ResultCallback;

/**
 * Shows the unread message count on the message tab; zero, an unreadable answer or a fault hides
 * the badge. Counts above 99 show as "99+".
 */
public class UnreadCountCallback extends ResultCallback<String> {

    private final SytMainActivity activity;

    public UnreadCountCallback(SytMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(String data) {
        if (activity.msgNumberView == null) {
            return;
        }
        int count = 0;
        if (!TextUtils.isEmpty(data)) {
            try {
                // Quotes are stripped first, so the answer 7 wrapped in double quotes parses as 7.
                // Text that is not a whole number counts as 0.
                count = Integer.parseInt(data.replace("\"", "").trim());
            } catch (NumberFormatException e) {
                count = 0;
            }
        }
        // Zero or a negative count hides the badge.
        if (count > 0) {
            // Example: 5 shows "5", 99 shows "99", 150 shows "99+".
            activity.msgNumberView.setText(count > 99 ? "99+" : String.valueOf(count));
            activity.msgNumberView.setVisibility(View.VISIBLE);
        } else {
            activity.msgNumberView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        if (activity.msgNumberView != null) {
            activity.msgNumberView.setVisibility(View.GONE);
        }
    }
}
