package sf.syt.hmt.ui.view;

import sf.syt.common.widget.swiperefreshview.swipelistview.OnRefreshListener;

/**
 * Load-more of the express notice list: asks for the next page. (Pulling down reloads the first
 * page through the list fragment itself.)
 */
public class NearItemClickListener implements OnRefreshListener {
	private ExpressMessageFragment fragment;

	public NearItemClickListener(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadMore() {
		fragment.loadNextPage();
	}
}
