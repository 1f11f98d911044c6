package sf.syt.common.widget;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pulling a BaseListFragment's list down reloads its data. Loading further pages is left to the
 * fragment's own list listener (onLoadMore).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener<ListView>
{
	private final BaseListFragment fragment;

	RefreshListener(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
	{
		if (fragment.isAdded())
		{
			fragment.loadListData();
		}
	}
}
