package sf.syt.cn.ui.activity;

import android.widget.ListView;

import sf.syt.common.widget.swiperefreshview.refreshview.PullToRefreshBase;

/**
 * Pull down reloads the first page of addresses; reaching the end loads the next one.
 */
public class AddressRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

    private final AddressListFragment fragment;

    public AddressRefreshListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.reloadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadNextPage();
    }
}
