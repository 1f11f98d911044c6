package sf.syt.common.widget.swiperefreshview.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown under one row when it is swiped open. A SwipeMenuCreator fills it for each
 * row; getOthermenuViewId is the layout of the swipe area the list gives its rows (-1 when the row
 * has none).
 */
public class SwipeMenu
{
	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int othermenuViewId = -1;

	public SwipeMenu(Context context)
	{
		this.context = context;
	}

	public Context getContext()
	{
		return context;
	}

	public void addMenuItem(SwipeMenuItem item)
	{
		items.add(item);
	}

	public List<SwipeMenuItem> getMenuItems()
	{
		return items;
	}

	public int getOthermenuViewId()
	{
		return othermenuViewId;
	}

	public void setOthermenuViewId(int othermenuViewId)
	{
		this.othermenuViewId = othermenuViewId;
	}
}
