package sf.syt.common.widget;

/**
 * The events of a PullListView: pulled down to refresh, or scrolled to its end (or its footer
 * tapped) to load more.
 */
public interface OnRefreshListener
{
	void onRefresh();

	void onLoadMore();
}
