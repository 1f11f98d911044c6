package sf.syt.hmt.ui.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * Home search box watcher: with text the delete and search buttons show in place of the scan
 * button; an empty box shows the scan button again.
 */
public class SearchTextWatcher implements TextWatcher {
	private HomeFragment fragment;

	public SearchTextWatcher(HomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean empty = TextUtils.isEmpty(s);
		fragment.deleteButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		fragment.searchButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		fragment.scanButton.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
