package sf.syt.common.widget.swiperefreshview.refreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * Pull-to-refresh around a SwipeMenuListView (getRefreshableView returns it). With scroll loading
 * on, reaching the last row loads more. The list's own OnRefreshListener hears refreshes and loads
 * too. The list holds one empty header row, so the rows' positions start at 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<SwipeMenuListView> implements AbsListView.OnScrollListener
{
	public PullToRefreshListView(Context context)
	{
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		getRefreshableView().setOnScrollListener(this);
	}

	@Override
	protected SwipeMenuListView createRefreshableView(Context context, AttributeSet attrs)
	{
		SwipeMenuListView listView = new SwipeMenuListView(context);
		listView.setId(android.R.id.list);
		listView.addHeaderView(new View(context), null, false);
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown()
	{
		ListView list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0)
		{
			return true;
		}
		View first = list.getChildAt(0);
		return list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp()
	{
		ListView list = getRefreshableView();
		Adapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty() || list.getChildCount() == 0)
		{
			return true;
		}
		int last = adapter.getCount() - 1;
		View lastChild = list.getChildAt(list.getChildCount() - 1);
		return list.getLastVisiblePosition() >= last && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
	}

	@Override
	protected void onRefreshStarted()
	{
		getRefreshableView().notifyRefresh();
	}

	@Override
	protected void onLoadStarted()
	{
		getRefreshableView().notifyLoadMore();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (scrollState == SCROLL_STATE_IDLE && isScrollLoadEnabled() && isReadyForPullUp() && !isPullLoading()
				&& !isPullRefreshing())
		{
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
}
