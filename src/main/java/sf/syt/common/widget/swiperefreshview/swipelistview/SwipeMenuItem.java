package sf.syt.common.widget.swiperefreshview.swipelistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a row's swipe menu: background, icon and/or title, and its width in pixels.
 */
public class SwipeMenuItem
{
	private final Context context;
	private int id;
	private String title;
	private Drawable icon;
	private Drawable background;
	private int titleColor;
	private int titleSize;
	private int width;

	public SwipeMenuItem(Context context)
	{
		this.context = context;
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setTitle(int resId)
	{
		setTitle(context.getString(resId));
	}

	public Drawable getIcon()
	{
		return icon;
	}

	public void setIcon(Drawable icon)
	{
		this.icon = icon;
	}

	public void setIcon(int resId)
	{
		this.icon = context.getResources().getDrawable(resId);
	}

	public Drawable getBackground()
	{
		return background;
	}

	public void setBackground(Drawable background)
	{
		this.background = background;
	}

	public void setBackgroundResource(int resId)
	{
		this.background = context.getResources().getDrawable(resId);
	}

	public int getTitleColor()
	{
		return titleColor;
	}

	public void setTitleColor(int titleColor)
	{
		this.titleColor = titleColor;
	}

	public int getTitleSize()
	{
		return titleSize;
	}

	/** In sp. */
	public void setTitleSize(int titleSize)
	{
		this.titleSize = titleSize;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}
}
