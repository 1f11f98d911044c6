package com.sf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that refreshes when pulled down past its top: a PullHeader row (always position 0 of the
 * list) shows "pull", then "release", then "refreshing" while the OnRefreshListener works, until
 * onRefreshComplete hides it again.
 */
public class PullListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private PullHeader header;
	private OnRefreshListener onRefreshListener;

	public PullListView(Context context) {
		super(context);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		header = new PullHeader(context, new Runnable() {
			@Override
			public void run() {
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			}
		});
		header.getView().setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addHeaderView(header.getView(), null, false);
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		this.onRefreshListener = listener;
	}

	/**
	 * Ends a refresh: hides the header again.
	 */
	public void onRefreshComplete() {
		header.complete();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (header.onTouchEvent(ev, getFirstVisiblePosition() == 0)) {
			setSelection(0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
