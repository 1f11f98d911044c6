/*
 * Builds the swipe menu of each row: one delete item with a red background, a white title and a
 * fixed width.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.sf.activity.R;

import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuCreator;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuItem;

/**
 * Gives every row of a BaseListFragment a red "delete" button, 90 dp wide.
 */
class DeleteMenuCreator implements SwipeMenuCreator
{
	private final BaseListFragment fragment;

	DeleteMenuCreator(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void create(SwipeMenu menu)
	{
		Context context = menu.getContext();
		SwipeMenuItem deleteItem = new SwipeMenuItem(context);
		deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
		// 90 dp turned into pixels: at density 2.0 this is 180 px; the cast drops any fraction, so
		// 1.5 gives 135 and 1.33 gives 119.
		deleteItem.setWidth((int) (90 * context.getResources().getDisplayMetrics().density));
		deleteItem.setTitle(R.string.delete);
		deleteItem.setTitleSize(18);
		deleteItem.setTitleColor(Color.WHITE);
		menu.addMenuItem(deleteItem);
	}
}
