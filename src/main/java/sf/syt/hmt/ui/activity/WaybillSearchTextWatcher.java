package sf.syt.hmt.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search button of the waybill search shows only while a number is typed.
 */
public class WaybillSearchTextWatcher implements TextWatcher {
	private SearchExpressActivity activity;

	public WaybillSearchTextWatcher(SearchExpressActivity activity) {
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
		// initView adds this watcher before it finds the search button.
		if (activity.confirmImage != null) {
			activity.confirmImage.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
		}
	}
}
