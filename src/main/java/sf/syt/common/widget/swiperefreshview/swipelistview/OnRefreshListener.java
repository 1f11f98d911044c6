package sf.syt.common.widget.swiperefreshview.swipelistview;

/**
 * Events of a SwipeMenuListView: pulled to refresh, scrolled (or pulled) to its end to load more,
 * and a row's delete button tapped. Implement the ones you need.
 */
public interface OnRefreshListener
{
	default void onRefresh()
	{
	}

	/** Also told when a refresh starts. */
	default void onRefreshing()
	{
	}

	default void onLoadMore()
	{
	}

	default void onItemDelete(int position)
	{
	}
}
