package sf.syt.common.widget;

import android.view.View;

/**
 * The "clear all" button of a BaseListFragment: the fragment asks to clear its whole list in
 * onClearAllClicked.
 */
class ClearHistoryClickListener implements View.OnClickListener
{
	private final BaseListFragment fragment;

	ClearHistoryClickListener(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v)
	{
		fragment.onClearAllClicked();
	}
}
