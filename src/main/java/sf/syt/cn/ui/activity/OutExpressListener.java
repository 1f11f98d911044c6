/*
 * Listener that gets the unsigned-parcel total as text and writes it into the unsigned tab's
 * label.
 */
package sf.syt.cn.ui.activity;

import android.text.TextUtils;

import com.sf.activity.R;

import sf.syt.cn.ui.view.FragmentListener;

/**
 * Shows the number of parcels not yet signed for on the "unsigned" tab, e.g. "Unsigned(3)".
 */
public class OutExpressListener implements FragmentListener {

    private final OutExpressActivity activity;

    public OutExpressListener(OutExpressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTotalRecord(String totalRecord) {
        String label = activity.getString(R.string.unsigned);
        // Empty or non-numeric text counts as 0. For example, " 3 " parses to 3 after trimming,
        // while "abc" gives 0.
        int total = 0;
        if (!TextUtils.isEmpty(totalRecord)) {
            try {
                total = Integer.parseInt(totalRecord.trim());
            } catch (NumberFormatException e) {
                total = 0;
            }
        }
        // A zero or negative total shows the bare label with no count.
        activity.unsignedTab.setText(total > 0 ? label + "(" + total + ")" : label);
    }
}
