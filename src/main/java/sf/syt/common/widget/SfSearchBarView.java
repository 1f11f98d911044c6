/*
 * Search bar widget with an input field, a search icon, a delete icon and a cancel button, whose
 * visibility is switched as a group by setMode. Input events reach it three ways:
 * SearchBarFocusListener moves it into Search mode when the field gains focus,
 * SearchBarTextWatcher toggles the delete icon on each edit, and onClick routes taps on the three
 * controls. A non-empty search key is handed to the SearchBarListener. The Context-only
 * constructor builds no child views, so every other member assumes one of the other two
 * constructors was used.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sf.activity.R;

public class SfSearchBarView extends LinearLayout implements View.OnClickListener {

	enum Mode {
		Search,
		Delete,
		Cancel,
		Normal,
	}

	private EditText searchInputEt;
	private View searchImg;
	private View cancelBtn;
	private Context context;
	View deleteImg;
	public SearchBarListener listener;

	public SfSearchBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public SfSearchBarView(Context context) {
		super(context);
		this.context = context;
	}

	public SfSearchBarView(Context context, String info) {
		super(context);
		this.context = context;
		initViews();
	}

	/**
	 * Search shows the search icon and the cancel button, and shows delete only when the field has
	 * text. Cancel clears the text and hides all three. Normal hides all three and keeps the text.
	 * Delete clears the text and hides only the delete icon, leaving search and cancel as they
	 * were.
	 */
	private void setMode(Mode mode) {
		if (mode == Mode.Search) {
			if (!TextUtils.isEmpty(searchInputEt.getEditableText().toString())) {
				deleteImg.setVisibility(View.VISIBLE);
			} else {
				deleteImg.setVisibility(View.GONE);
			}
			searchImg.setVisibility(View.VISIBLE);
			cancelBtn.setVisibility(View.VISIBLE);
		} else if (mode == Mode.Cancel) {
			// setText also fires SearchBarTextWatcher, which hides the delete icon for the
			// now-empty field, matching the line that follows.
			searchInputEt.setText("");
			deleteImg.setVisibility(View.GONE);
			searchImg.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		} else if (mode == Mode.Normal) {
			deleteImg.setVisibility(View.GONE);
			searchImg.setVisibility(View.GONE);
			cancelBtn.setVisibility(View.GONE);
		} else if (mode == Mode.Delete) {
			searchInputEt.setText("");
			deleteImg.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflating with this as the root attaches the layout's children to this view, so the
	 * findViewById calls resolve inside it. The listeners registered here are the instance fields,
	 * which Java initializes before any constructor body calls this method. It ends in Normal
	 * mode, so only the input field is visible at first.
	 */
	private void initViews() {
		LinearLayout mainLayout = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.sf_search_bar_layout, this);
		deleteImg = mainLayout.findViewById(R.id.delete_img);
		searchInputEt = (EditText) mainLayout.findViewById(R.id.search_input_et);
		searchImg = mainLayout.findViewById(R.id.search_img);
		cancelBtn = mainLayout.findViewById(R.id.cancel_btn);
		searchInputEt.addTextChangedListener(textWatcher);
		searchInputEt.setOnFocusChangeListener(focusListener);
		deleteImg.setOnClickListener(this);
		searchImg.setOnClickListener(this);
		cancelBtn.setOnClickListener(this);
		searchInputEt.setOnEditorActionListener(new SearchBarEditorActionListener(this));
		setMode(Mode.Normal);
	}

	/**
	 * Same path as a tap on the search icon. With the text "abc" it enters Search mode and calls
	 * listener.onSearch("abc"). With an empty field it only changes the mode, so the listener is
	 * needed only when there is text.
	 */
	final void doSearch() {
		setMode(Mode.Search);
		String searchKey = searchInputEt.getEditableText().toString();
		if (!TextUtils.isEmpty(searchKey)) {
			listener.onSearch(searchKey);
		}
	}

	private View.OnFocusChangeListener focusListener = new SearchBarFocusListener(
			this);

	private TextWatcher textWatcher = new SearchBarTextWatcher(this);

	public void setListener(SearchBarListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Each branch matches one of the ids whose views got this listener in initViews; other ids
		// do nothing.
		switch (v.getId()) {
		case R.id.delete_img:
			setMode(Mode.Delete);
			break;
		case R.id.cancel_btn:
			// The text is cleared and the controls hidden before onCancel runs. The listener is
			// called with no null check, so it has to be set before the cancel button can be
			// tapped.
			setMode(Mode.Cancel);
			listener.onCancel();
			break;
		case R.id.search_img:
			setMode(Mode.Search);
			String searchKey = searchInputEt.getEditableText().toString();
			if (!TextUtils.isEmpty(searchKey)) {
				listener.onSearch(searchKey);
			}
			break;
		}
	}

	/** Focus on the input opens the search controls and tells the listener. */
	static class SearchBarFocusListener implements View.OnFocusChangeListener {
		private final SfSearchBarView searchBar;

		SearchBarFocusListener(SfSearchBarView searchBar) {
			this.searchBar = searchBar;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only gaining focus changes the mode. Losing focus keeps the current controls and
			// just reports the new state through onInputStateChanged below.
			if (hasFocus) {
				searchBar.setMode(Mode.Search);
				if (searchBar.listener != null) {
					searchBar.listener.onSearchPened();
				}
			}
			if (searchBar.listener != null) {
				searchBar.listener.onInputStateChanged(hasFocus);
			}
		}
	}

	/** The delete icon shows while there is text. */
	static class SearchBarTextWatcher implements TextWatcher {
		private final SfSearchBarView searchBar;

		SearchBarTextWatcher(SfSearchBarView searchBar) {
			this.searchBar = searchBar;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(android.text.Editable s) {
			// This runs after every edit, including the setText calls in setMode. As a result, the
			// delete icon follows the text even in Normal mode.
			if (searchBar.deleteImg != null) {
				searchBar.deleteImg.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
}
