/*
 * Turns a swipe-menu tap on an address row into the fragment's delete confirmation.
 */
package sf.syt.cn.ui.activity;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * The swipe "delete" on an address row asks for confirmation first.
 */
public class SwipeMenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener {

    private final AddressListFragment fragment;

    public SwipeMenuItemClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // The position is checked against the fragment's list, so a tap on a row that is no longer
        // there does nothing.
        if (position >= 0 && position < fragment.addressList.size()) {
            AddressInfo address = fragment.addressList.get(position);
            fragment.showDeleteDialog(address);
        }
        return false;
    }
}
