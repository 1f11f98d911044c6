package sf.syt.common.widget.swiperefreshview.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps the list's adapter so each row comes with its swipe menu. Rows keep the adapter's view
 * types; the wrapped row view is reused like the adapter's own.
 */
class SwipeMenuAdapter implements WrapperListAdapter, SwipeMenuView.OnSwipeItemClickListener
{
	private final ListAdapter adapter;
	private final Context context;
	private final SwipeMenuListView listView;

	SwipeMenuAdapter(Context context, ListAdapter adapter, SwipeMenuListView listView)
	{
		this.context = context;
		this.adapter = adapter;
		this.listView = listView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		SwipeMenuLayout layout = null;
		View oldContent = null;
		if (convertView instanceof SwipeMenuLayout)
		{
			layout = (SwipeMenuLayout) convertView;
			oldContent = layout.getContentView();
		}
		View content = adapter.getView(position, oldContent, parent);
		if (layout == null || content != oldContent)
		{
			SwipeMenu menu = new SwipeMenu(context);
			menu.setOthermenuViewId(listView.getOthermenuViewId());
			if (listView.getMenuCreator() != null)
			{
				listView.getMenuCreator().create(menu);
			}
			SwipeMenuView menuView = new SwipeMenuView(menu);
			menuView.setOnSwipeItemClickListener(this);
			if (content.getParent() instanceof ViewGroup)
			{
				((ViewGroup) content.getParent()).removeView(content);
			}
			layout = new SwipeMenuLayout(context, content, menuView);
		}
		else
		{
			layout.close();
		}
		layout.getMenuView().setPosition(position);
		return layout;
	}

	@Override
	public void onItemClick(SwipeMenuView view, SwipeMenu menu, int index)
	{
		listView.onMenuItemClicked(view, menu, index);
	}

	@Override
	public ListAdapter getWrappedAdapter()
	{
		return adapter;
	}

	@Override
	public boolean areAllItemsEnabled()
	{
		return adapter.areAllItemsEnabled();
	}

	@Override
	public boolean isEnabled(int position)
	{
		return adapter.isEnabled(position);
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer)
	{
		adapter.registerDataSetObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer)
	{
		adapter.unregisterDataSetObserver(observer);
	}

	@Override
	public int getCount()
	{
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position)
	{
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position)
	{
		return adapter.getItemId(position);
	}

	@Override
	public boolean hasStableIds()
	{
		return adapter.hasStableIds();
	}

	@Override
	public int getItemViewType(int position)
	{
		return adapter.getItemViewType(position);
	}

	@Override
	public int getViewTypeCount()
	{
		return adapter.getViewTypeCount();
	}

	@Override
	public boolean isEmpty()
	{
		return adapter.isEmpty();
	}
}
