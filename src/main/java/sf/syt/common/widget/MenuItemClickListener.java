package sf.syt.common.widget;

import sf.syt.common.util.tools.Logger;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenu;
import sf.syt.common.widget.swiperefreshview.swipelistview.SwipeMenuListView;

/**
 * A BaseListFragment's delete button: the row's deletion goes to the delete listener the
 * fragment set on the list (onItemDelete / onMenuDelete); here the menu just closes.
 */
class MenuItemClickListener implements SwipeMenuListView.OnMenuItemClickListener
{
	private final BaseListFragment fragment;

	MenuItemClickListener(BaseListFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onMenuItemClick(int position, SwipeMenu menu, int index)
	{
		Logger.getInstance().debug(fragment.getClass().getSimpleName() + " delete row " + position);
		return false;
	}
}
