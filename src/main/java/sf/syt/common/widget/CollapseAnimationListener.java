package sf.syt.common.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

/**
 * After a row was folded away: the row view gets its place, position and opacity back and the list
 * redraws from its adapter (whose data the swipe listener may have changed).
 */
class CollapseAnimationListener extends AnimatorListenerAdapter
{
	private final SlipHorizontalListView listView;
	private final View view;
	private final int originalHeight;

	CollapseAnimationListener(SlipHorizontalListView listView, View view, int originalHeight)
	{
		this.listView = listView;
		this.view = view;
		this.originalHeight = originalHeight;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		ViewHelper.setAlpha(view, 1f);
		ViewHelper.setTranslationX(view, 0);
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null)
		{
			lp.height = originalHeight;
			view.setLayoutParams(lp);
		}
		ListAdapter adapter = listView.getAdapter();
		if (adapter instanceof BaseAdapter)
		{
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}
}
