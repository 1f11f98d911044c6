package sf.syt.common.widget.swiperefreshview.swipelistview;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons shown under one row when it is swiped open. A SwipeMenuCreator fills it for each
 * row; getViewType is the adapter's view type of that row and getOthermenuViewId the layout of the
 * swipe area the list gives its rows (-1 when the row has none).
 */
public class SwipeMenu
{
	private final Context context;
	private final List<SwipeMenuItem> items = new ArrayList<SwipeMenuItem>();
	private int viewType;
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

	public void removeMenuItem(SwipeMenuItem item)
	{
		items.remove(item);
	}

	public List<SwipeMenuItem> getMenuItems()
	{
		return items;
	}

	public SwipeMenuItem getMenuItem(int index)
	{
		return items.get(index);
	}

	public int getViewType()
	{
		return viewType;
	}

	public void setViewType(int viewType)
	{
		this.viewType = viewType;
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
