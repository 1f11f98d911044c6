package sf.syt.common.widget.swiperefreshview.swipelistview;

/**
 * Fills the swipe menu of a row; leave the menu empty for rows that cannot be swiped.
 */
public interface SwipeMenuCreator
{
	void create(SwipeMenu menu);
}
