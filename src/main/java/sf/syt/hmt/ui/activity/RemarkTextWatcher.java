package sf.syt.hmt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.sf.activity.R;

/**
 * Keeps the remark within 30 characters and shows how many are still available.
 */
public class RemarkTextWatcher implements TextWatcher {
	private static final int MAX_LENGTH = 30;
	private WaybillRemarkActivity activity;

	public RemarkTextWatcher(WaybillRemarkActivity activity) {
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
			s.delete(MAX_LENGTH, s.length());
		}
		// initView adds this watcher before it finds the counter view.
		if (activity.textSizeView != null) {
			int available = MAX_LENGTH - s.length();
			activity.textSizeView.setText(activity.getResources().getQuantityString(
					R.plurals.text_number_of_Available, available, available));
		}
	}
}
