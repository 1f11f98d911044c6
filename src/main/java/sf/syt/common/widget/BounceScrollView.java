/*
 * ScrollView that, while scrolled to the top or the bottom, drags its first child by half the
 * finger's movement and animates it back on release. handleTouch runs before ScrollView's own
 * handling. originalRect holds the child's bounds from the first drag at an edge. restoreContent
 * empties it again, and isMoved tests exactly that.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class BounceScrollView extends ScrollView {

	private View contentView;
	private float lastTouchY;
	private Rect originalRect = new Rect();
	/**
	 * False until the first MOVE, so that move uses offset 0 instead of a stale lastTouchY. Reset
	 * on every UP.
	 */
	private boolean isPulled = false;

	public BounceScrollView(Context context, AttributeSet attrs) {

		super(context, attrs);
	}

	/**
	 * Animates from the current top to the saved top over 200 ms, lays the child out at the saved
	 * bounds, then empties the rect.
	 */
	public void restoreContent() {

		int offset = contentView.getTop();
		TranslateAnimation anim = new TranslateAnimation(0, 0, offset, originalRect.top);
		anim.setDuration(200);
		contentView.startAnimation(anim);
		contentView.layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
		originalRect.setEmpty();
	}

	public void handleTouch(MotionEvent event) {

		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			float previousTouchY = lastTouchY;
			float currentTouchY = event.getY();
			// Example: lastTouchY 300 and a new y of 340 give offset -40, so the child is laid out
			// 20 px lower.
			int offset = (int) (previousTouchY - currentTouchY);
			offset = isPulled ? offset : 0;
			lastTouchY = currentTouchY;
			if (isAtEdge()) {
				if (originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
				}
				contentView.layout(contentView.getLeft(), contentView.getTop() - offset / 2, contentView.getRight(), contentView.getBottom() - offset / 2);
			}
			isPulled = true;
			break;
		case MotionEvent.ACTION_UP:
			if (isMoved()) {
				restoreContent();
			}
			isPulled = false;
			break;
		default:
			break;
		}
	}

	public boolean isMoved() {

		return !originalRect.isEmpty();
	}

	/**
	 * Example: a 1200 px child in an 800 px view gives a range of 400, so scrollY 0 or 400 counts
	 * as an edge. A child shorter than the view gives a negative range, so only 0 matches.
	 */
	public boolean isAtEdge() {

		int scrollHeight = contentView.getMeasuredHeight();
		int clientHeight = getHeight();
		int scroll = scrollHeight - clientHeight;
		int currentScroll = getScrollY();
		return currentScroll == 0 || currentScroll == scroll;

	}

	@Override
	protected void onFinishInflate() {

		// With no children, contentView stays null and onTouchEvent skips the bounce.
		if(this.getChildCount() > 0){
			contentView =this.getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		if (contentView != null) {
			handleTouch(event);
		}
		return super.onTouchEvent(event);
	}



}
