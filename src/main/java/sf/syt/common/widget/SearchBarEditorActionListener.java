/*
 * Routes the keyboard's search and done actions, and a hardware enter key press, to the bar's
 * doSearch.
 */
package sf.syt.common.widget;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search (or enter) key runs the search bar's search.
 */
class SearchBarEditorActionListener implements TextView.OnEditorActionListener
{
	private final SfSearchBarView searchBar;

	SearchBarEditorActionListener(SfSearchBarView searchBar)
	{
		this.searchBar = searchBar;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
	{
		// Enter counts only on its down event, so one press searches once instead of on both down
		// and up; returning true marks the action handled.
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN))
		{
			searchBar.doSearch();
			return true;
		}
		return false;
	}
}
