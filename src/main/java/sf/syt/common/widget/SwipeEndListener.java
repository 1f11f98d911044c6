package sf.syt.common.widget;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * When a swiped row has slid out, it is folded away (and then put back by the list).
 */
class SwipeEndListener extends AnimatorListenerAdapter
{
	private final SlipHorizontalListView listView;

	SwipeEndListener(SlipHorizontalListView listView)
	{
		this.listView = listView;
	}

	@Override
	public void onAnimationEnd(Animator animation)
	{
		if (listView.touchedView != null)
		{
			listView.collapseView(listView.touchedView, listView.touchedPosition);
		}
	}
}
