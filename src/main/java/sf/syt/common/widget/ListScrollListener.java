package sf.syt.common.widget;

/**
 * Told when a row of a SlipHorizontalListView is swiped out.
 */
public interface ListScrollListener
{
	void onSwipeStart(int position);
}
