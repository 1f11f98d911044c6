package sf.syt.hmt.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A changed keyword makes the cached coordinates stale, so the next search geocodes again.
 */
public class KeywordTextWatcher implements TextWatcher {
	private SearchServiceStoreActivity activity;

	public KeywordTextWatcher(SearchServiceStoreActivity activity) {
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
		activity.latitude = "";
		activity.longitude = "";
	}
}
