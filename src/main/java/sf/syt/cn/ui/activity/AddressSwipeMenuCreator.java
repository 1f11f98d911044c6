/*
 * Builds the delete swipe item for each address row from the fragment's activity. The fragment
 * also supplies the width conversion through toPx.
 */
package sf.syt.cn.ui.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Every address row gets one swipe item: a red "delete", 90 dp wide.
 */
public class AddressSwipeMenuCreator implements SwipeMenuCreator {

    private final AddressListFragment fragment;

    public AddressSwipeMenuCreator(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(fragment.activity);
        // The colour, width, title size and title colour match the card list's delete item, so
        // both swipe menus look the same.
        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
        deleteItem.setWidth(fragment.toPx(90));
        deleteItem.setTitle(R.string.delete);
        deleteItem.setTitleSize(18);
        deleteItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(deleteItem);
    }
}
