package sf.syt.common.widget.swiperefreshview.swipelistview;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * The row of buttons of one SwipeMenu, laid out side by side; a tap reports the button's index.
 */
public class SwipeMenuView extends LinearLayout implements View.OnClickListener
{
	public interface OnSwipeItemClickListener
	{
		void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
	}

	private final SwipeMenu menu;
	private OnSwipeItemClickListener onItemClickListener;
	private int position;

	public SwipeMenuView(SwipeMenu menu)
	{
		super(menu.getContext());
		this.menu = menu;
		setOrientation(HORIZONTAL);
		List<SwipeMenuItem> items = menu.getMenuItems();
		for (int i = 0; i < items.size(); i++)
		{
			addItem(items.get(i), i);
		}
	}

	private void addItem(SwipeMenuItem item, int index)
	{
		LinearLayout parent = new LinearLayout(getContext());
		parent.setId(index);
		parent.setGravity(Gravity.CENTER);
		parent.setOrientation(VERTICAL);
		parent.setLayoutParams(new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
		if (item.getBackground() != null)
		{
			parent.setBackgroundDrawable(item.getBackground());
		}
		parent.setOnClickListener(this);
		addView(parent);
		if (item.getIcon() != null)
		{
			ImageView icon = new ImageView(getContext());
			icon.setImageDrawable(item.getIcon());
			parent.addView(icon);
		}
		if (!TextUtils.isEmpty(item.getTitle()))
		{
			TextView title = new TextView(getContext());
			title.setText(item.getTitle());
			title.setGravity(Gravity.CENTER);
			if (item.getTitleSize() > 0)
			{
				title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
			}
			title.setTextColor(item.getTitleColor());
			parent.addView(title);
		}
	}

	/** The total width of the buttons. */
	public int getMenuWidth()
	{
		int width = 0;
		for (SwipeMenuItem item : menu.getMenuItems())
		{
			width += item.getWidth();
		}
		return width;
	}

	public SwipeMenu getMenu()
	{
		return menu;
	}

	public void setOnSwipeItemClickListener(OnSwipeItemClickListener listener)
	{
		this.onItemClickListener = listener;
	}

	/** The list position of the row this menu belongs to. */
	public int getPosition()
	{
		return position;
	}

	public void setPosition(int position)
	{
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		if (onItemClickListener != null)
		{
			onItemClickListener.onItemClick(this, menu, v.getId());
		}
	}
}
