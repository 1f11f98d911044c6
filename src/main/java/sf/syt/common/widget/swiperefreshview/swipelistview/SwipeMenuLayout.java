package sf.syt.common.widget.swiperefreshview.swipelistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

/**
 * A list row: the adapter's view with its swipe menu to its right. Swiping shifts the row left by
 * up to the menu's width.
 */
class SwipeMenuLayout extends FrameLayout
{
	private final View contentView;
	private final SwipeMenuView menuView;
	private int offset;

	SwipeMenuLayout(Context context, View contentView, SwipeMenuView menuView)
	{
		super(context);
		this.contentView = contentView;
		this.menuView = menuView;
		ViewGroup.LayoutParams lp = contentView.getLayoutParams();
		int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, height));
		addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
		addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		layoutOffset();
	}

	View getContentView()
	{
		return contentView;
	}

	SwipeMenuView getMenuView()
	{
		return menuView;
	}

	int getMenuWidth()
	{
		return menuView.getMenuWidth();
	}

	boolean isOpen()
	{
		return offset > 0 && offset >= getMenuWidth();
	}

	/** Shifts the row left by dx (clamped to 0..menu width). */
	void setOffset(int dx)
	{
		offset = Math.max(0, Math.min(dx, getMenuWidth()));
		layoutOffset();
	}

	int getOffset()
	{
		return offset;
	}

	void open()
	{
		setOffset(getMenuWidth());
	}

	void close()
	{
		setOffset(0);
	}

	private void layoutOffset()
	{
		contentView.setTranslationX(-offset);
		menuView.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = right - left;
		int height = bottom - top;
		contentView.layout(0, 0, width, height);
		int menuWidth = getMenuWidth();
		menuView.layout(width - offset, 0, width - offset + menuWidth, height);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
	}
}
