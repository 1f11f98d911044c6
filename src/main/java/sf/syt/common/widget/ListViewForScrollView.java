package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView: it measures all its rows, so the outer ScrollView scrolls them.
 */
public class ListViewForScrollView extends ListView
{
	public ListViewForScrollView(Context context)
	{
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
