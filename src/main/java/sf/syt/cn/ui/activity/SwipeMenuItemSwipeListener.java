package sf.syt.cn.ui.activity;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * While a row is swiped open, pull-to-refresh is switched off so the two gestures do not fight.
 */
public class SwipeMenuItemSwipeListener implements SwipeMenuListView.OnSwipeListener {

    private final AddressListFragment fragment;

    public SwipeMenuItemSwipeListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSwipeStart(int position) {
        fragment.refreshListView.setPullRefreshEnabled(false);
    }

    @Override
    public void onSwipeEnd(int position) {
        fragment.refreshListView.setPullRefreshEnabled(true);
    }
}
