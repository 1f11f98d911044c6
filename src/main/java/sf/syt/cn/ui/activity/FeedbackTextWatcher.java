/*
 * After every edit, refreshes the feedback screen's remaining-characters label, computed as 300
 * minus the current text length and formatted through a plural resource.
 */
package sf.syt.cn.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sf.activity.R;

/**
 * Counts down the characters still allowed in the feedback text (300 at most).
 */
public class FeedbackTextWatcher implements TextWatcher {

	private static final int MAX_LENGTH = 300;

	private final FeedbackActivity activity;

	public FeedbackTextWatcher(FeedbackActivity activity) {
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
		// The count is clamped at zero, so 320 characters show 0 rather than -20, and 120
		// characters give 180.
		int available = Math.max(0, MAX_LENGTH - s.length());
		// The count is passed twice: once to choose the plural form and once as the format
		// argument.
		activity.availableNumberView.setText(activity.getResources().getQuantityString(
				R.plurals.text_number_of_Available, available, available));
	}
}
