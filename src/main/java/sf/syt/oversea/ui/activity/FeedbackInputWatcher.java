/*
 * Trims the feedback text in afterTextChanged and updates the activity's remaining-count label
 * from the length left; the other two TextWatcher hooks do nothing.
 */
package sf.syt.oversea.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sf.activity.R;

/**
 * Keeps the feedback text at most 300 characters and shows how many are still available.
 */
class FeedbackInputWatcher implements TextWatcher {
	/** Longest feedback accepted. */
	static final int MAX_LENGTH = 300;

	private FeedbackActivity activity;

	FeedbackInputWatcher(FeedbackActivity activity) {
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
		// Cuts everything past character 300, so 310 characters lose the last 10, and this pass
		// then returns without updating the label.
		if (s.length() > MAX_LENGTH) {
			s.delete(MAX_LENGTH, s.length());
			return;
		}
		if (activity.availableNumber != null) {
			int available = MAX_LENGTH - s.length();
			activity.availableNumber.setText(activity.getResources().getQuantityString(
					R.plurals.text_number_of_Available, available, available));
		}
	}
}
