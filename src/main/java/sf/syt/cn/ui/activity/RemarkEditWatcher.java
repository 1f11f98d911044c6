/*
 * Keeps the remark field to 30 characters and shows how many are left in the screen's size hint
 * view, using a plural string resource.
 */
package sf.syt.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sf.activity.R;

/**
 * Counts down the characters still allowed in a waybill remark (30 at most); longer text is cut.
 */
public class RemarkEditWatcher implements TextWatcher {

    static final int MAX_LENGTH = 30;

    private final WaybillRemarkActivity activity;

    public RemarkEditWatcher(WaybillRemarkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            // Deleting changes the text again, so afterTextChanged runs a second time on the cut
            // text and that call updates the hint. For example, pasting up to 34 characters cuts
            // the text to 30, and the hint then shows 0.
            s.delete(MAX_LENGTH, s.length());
            return;
        }
        if (activity.sizeHintView != null) {
            int available = MAX_LENGTH - s.length();
            activity.sizeHintView.setText(activity.getResources().getQuantityString(
                    R.plurals.text_number_of_Available, available, available));
        }
    }
}
