/*
 * Turns drags and scroll state into two one-shot requests to an OnRefreshListener. Dragging down
 * at the top grows the header's top padding, and releasing past a threshold starts a refresh;
 * coming to rest with the last row visible, or a tap on the footer, starts a load-more. The
 * refreshing and loading flags block repeat requests until the owner calls stopRefresh or
 * stopLoadMore, and a load-more is also refused while a refresh runs. The view is its own scroll
 * listener and forwards each scroll event to any listener given through setOnScrollListener.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * A ListView with a pull-down header (refresh, with the last update time) and a footer that loads
 * more when the list is scrolled to its end or the footer is tapped. The owner ends each with
 * stopRefresh / stopLoadMore.
 */
public class PullListView extends ListView implements AbsListView.OnScrollListener
{
	/**
	 * The drag distance is divided by this, so the header grows half as fast as the finger: a 200
	 * px drag gives 100 px of padding.
	 */
	private static final float FRICTION = 2.0f;

	private OnRefreshListener listener;
	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footer;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no DOWN was seen for the current gesture; a MOVE then takes its own position as the
	 * start.
	 */
	private float lastY = -1;
	private int triggerDistance;
	/**
	 * Holds the caller's scroll listener, because the list's own listener slot is taken by this
	 * view.
	 */
	private OnScrollListener outerScrollListener;

	public PullListView(Context context)
	{
		super(context);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context)
	{
		// 60 dp in pixels: on a density 2.0 screen the padding must pass 120 px to arm a refresh,
		// which with FRICTION is a 240 px drag.
		triggerDistance = (int) (60 * context.getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		header.setPadding(0, 0, 0, 0);
		headerHint.setVisibility(GONE);
		headerTime.setVisibility(GONE);
		// Added as not selectable, with zero padding and both texts hidden, so it shows nothing
		// until pulled.
		addHeaderView(header, null, false);

		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText(R.string.pull_to_refresh_loading);
		footer.setVisibility(GONE);
		footer.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Goes through super because the override below only stores the caller's listener; calling
		// the override would leave the list without its load-more trigger.
		super.setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l)
	{
		// Stored, not passed on, so this view stays the list's scroll listener and forwards both
		// callbacks itself.
		this.outerScrollListener = l;
	}

	public void stopRefresh()
	{
		refreshing = false;
		header.setPadding(0, 0, 0, 0);
		headerHint.setVisibility(GONE);
	}

	public void stopLoadMore()
	{
		loading = false;
		footer.setVisibility(GONE);
	}

	public void setLastUpdatedLabel(CharSequence label)
	{
		headerTime.setText(label);
	}

	public void setRefreshTime(CharSequence label)
	{
		setLastUpdatedLabel(label);
	}

	private void startRefresh()
	{
		if (refreshing)
		{
			return;
		}
		refreshing = true;
		headerHint.setText(R.string.pull_to_refresh_refreshing);
		headerHint.setVisibility(VISIBLE);
		// Padding goes back to zero, so during the refresh the header shows only its texts instead
		// of staying at the pulled height.
		header.setPadding(0, 0, 0, 0);
		if (listener != null)
		{
			listener.onRefresh();
		}
	}

	private void startLoadMore()
	{
		// The owner must call stopLoadMore before another page can be asked for.
		if (loading || refreshing)
		{
			return;
		}
		loading = true;
		footer.setVisibility(VISIBLE);
		if (listener != null)
		{
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY < 0)
			{
				lastY = ev.getRawY();
			}
			float dy = ev.getRawY() - lastY;
			// The header grows only while position 0 (the header) is on screen and the finger is
			// below its start; an upward move leaves the padding at its last value.
			if (!refreshing && getFirstVisiblePosition() == 0 && dy > 0)
			{
				int pull = (int) (dy / FRICTION);
				header.setPadding(0, pull, 0, 0);
				headerHint.setVisibility(VISIBLE);
				headerTime.setVisibility(VISIBLE);
				headerHint.setText(pull > triggerDistance ? R.string.pull_to_refresh_release : R.string.pull_to_refresh_pull);
			}
			break;
		// Any other action, UP, CANCEL or a second finger's event, ends the pull: with a 120 px
		// threshold, 130 px of padding starts a refresh and 80 px snaps back through stopRefresh.
		default:
			if (!refreshing && header.getPaddingTop() > 0)
			{
				if (header.getPaddingTop() > triggerDistance)
				{
					startRefresh();
				}
				else
				{
					stopRefresh();
				}
			}
			lastY = -1;
			break;
		}
		// Always handed on, so the list still scrolls normally during a pull.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (outerScrollListener != null)
		{
			outerScrollListener.onScrollStateChanged(view, scrollState);
		}
		// Example: one header, one footer and 10 data rows give a count of 12, so loading starts
		// once the last visible position reaches 11; a list with no data rows never triggers it.
		if (scrollState == SCROLL_STATE_IDLE && getAdapter() != null && getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1)
		{
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		// Forwarded unchanged; this view adds nothing to onScroll.
		if (outerScrollListener != null)
		{
			outerScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}
}
