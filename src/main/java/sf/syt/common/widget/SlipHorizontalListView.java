/*
 * ListView where a horizontal drag slides the touched row sideways and, on release past a distance
 * or speed limit, animates it off one side, while vertical drags still scroll the list.
 * onTouchEvent dispatches down, move and up events to three handlers that share the down point,
 * the touched row, a VelocityTracker and the swiping flag. A down event must come first, since it
 * locates the row and obtains the tracker. When a row swipes out, the listener's onSwipeStart is
 * called and SwipeEndListener gets the end of the slide. collapseView shrinks a row's height to
 * zero and passes the end of that animation to CollapseAnimationListener.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 既支持左右滑删除items，又支持上下滚动的ListView
 * 
 */
public class SlipHorizontalListView extends ListView {
	private float downX;

	private float downY;

	/**
	 * 采样用的工具
	 */
	private VelocityTracker velocityTracker;
	private boolean swiping;
	/**
	 * 被触碰的view。
	 */
	View touchedView;

	/**
	 * 被触碰的position.
	 */
	int touchedPosition;

	private int touchedWidth;

	/**
	 * 动画时长。
	 */
	protected long animDuration = 150;

	private int touchSlop;// 滑动阈值

	private int flingThreshold;// 滑动触发的阈值

	private int maxFlingVelocity;// 滑动的最敏感速度

	/**
	 * 滑出的监听器：
	 */
	private ListScrollListener swipeListener;

	public SlipHorizontalListView(Context context) {
		this(context, null);
	}

	public SlipHorizontalListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlipHorizontalListView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		// Eight times the system minimum fling speed, so only a fast flick counts as a swipe
		// without enough distance.
		flingThreshold = vc.getScaledMinimumFlingVelocity() * 8;
		maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
	}

	private void onTouchDown(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();

		// pointToPosition returns an adapter position, and subtracting the first visible position
		// turns it into a child index. For example, position 12 with position 10 at the top gives
		// child 2.
		touchedPosition = pointToPosition((int) downX, (int) downY);
		// No row under the finger: touchedView stays null and no tracker is obtained, so move and
		// up fall back to normal list handling.
		if (touchedPosition == ListView.INVALID_POSITION) {
			touchedView = null;
			return;
		}

		touchedView = getChildAt(touchedPosition - getFirstVisiblePosition());

		if (touchedView != null) {
			touchedWidth = touchedView.getWidth();
		}

		velocityTracker = VelocityTracker.obtain();
		velocityTracker.addMovement(event);
	}

	/**
	 * 折叠动画。
	 * 
	 * @param view
	 * @param position
	 */
	final void collapseView(final View view, final int position) {
		// Animates the row's height from its current value to 0 over animDuration, writing new
		// layout params on every frame so the rows below move up.
		final int originalHeight = view.getHeight();

		com.nineoldandroids.animation.ValueAnimator animator = com.nineoldandroids.animation.ValueAnimator.ofInt(new int[] { originalHeight, 0 }).setDuration(
				animDuration);
		animator.addUpdateListener(new com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(com.nineoldandroids.animation.ValueAnimator valueAnimator) {
				android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
				lp.height = (Integer) valueAnimator.getAnimatedValue();
				view.setLayoutParams(lp);
			}
		});
		animator.start();
		animator.addListener(new CollapseAnimationListener(this, view, originalHeight));
	}

	private boolean onTouchMove(MotionEvent event) {
		if (velocityTracker == null || touchedView == null) {
			return super.onTouchEvent(event);
		}
		velocityTracker.addMovement(event);

		float deltaX = event.getX() - downX;
		float deltaY = event.getY() - downY;

		// A swipe starts only when the finger has moved more than the slop sideways while staying
		// within it vertically. Once set, swiping stays true until the up event.
		if (Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < touchSlop) {
			swiping = true;
			// The copied event becomes a CANCEL, which onTouchEvent passes to the ListView's own
			// handling, so the list drops its pending press or scroll. The copy is recycled
			// because it was obtained from the pool.
			MotionEvent cancela = MotionEvent.obtain(event);
			cancela
					.setAction(MotionEvent.ACTION_CANCEL
							| (event.getActionIndex() << MotionEvent.ACTION_POINTER_INDEX_SHIFT));
			onTouchEvent(cancela);
			cancela.recycle();
		}

		if (swiping) {
			// The row follows the finger by deltaX. Returning true consumes the move so the list
			// does not scroll during the swipe.
			com.nineoldandroids.view.ViewHelper.setTranslationX(touchedView, deltaX);
		} else {
			return super.onTouchEvent(event);
		}

		return true;
	}

	private void onTouchUp(MotionEvent event) {
		// With no swipe in progress only the tracker is released. The list's own up handling still
		// runs through onTouchEvent.
		if (velocityTracker == null || touchedView == null || !swiping) {
			if (velocityTracker != null) {
				velocityTracker.recycle();
				velocityTracker = null;
			}
			return;
		}

		float deltaX = event.getX() - downX;
		boolean swipeOut = false;
		boolean rightOut = false;

		// Units of 1000 give velocities in pixels per second.
		velocityTracker.computeCurrentVelocity(1000);

		float velocityX = Math.abs(velocityTracker.getXVelocity());
		float velocityY = Math.abs(velocityTracker.getYVelocity());

		// Distance rule first: a row 500 pixels wide swipes out once deltaX passes 100 either way,
		// using integer division of the width. Otherwise a fling counts when the horizontal speed
		// is between the threshold and the system maximum and exceeds the vertical speed. The
		// direction then comes from the sign of the velocity.
		if (Math.abs(deltaX) > touchedWidth / 5) {
			swipeOut = true;
			rightOut = deltaX > 0;
		} else if (flingThreshold <= velocityX && velocityX <= maxFlingVelocity
				&& velocityY < velocityX) {
			swipeOut = true;
			rightOut = velocityTracker.getXVelocity() > 0;
		}

		if (swipeOut) {
			if (swipeListener != null) {
				swipeListener.onSwipeStart(touchedPosition);
			}
			// Slides the row a full width toward the chosen side while fading it out.
			com.nineoldandroids.view.ViewPropertyAnimator
					.animate(touchedView)
					.translationX(rightOut ? touchedWidth : -touchedWidth)
					.alpha(0.f)
					.setDuration(animDuration)
					.setListener(new SwipeEndListener(this));
		} else {
			// Restores position and opacity. Clearing the listener keeps a SwipeEndListener left
			// from an earlier swipe from firing on this snap-back.
			com.nineoldandroids.view.ViewPropertyAnimator.animate(touchedView).translationX(0.f).alpha(1.0f).setDuration(animDuration)
					.setListener((com.nineoldandroids.animation.Animator.AnimatorListener) null);
		}

		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}

		swiping = false;
	}

	public void setSwipeListener(ListScrollListener swipeListener) {
		this.swipeListener = swipeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_UP falls through to the list's own handling after onTouchUp, while ACTION_MOVE
		// returns whatever onTouchMove decided.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			onTouchDown(event);
			break;
		case MotionEvent.ACTION_UP:
			onTouchUp(event);
			break;
		case MotionEvent.ACTION_MOVE:
			return onTouchMove(event);
		}

		return super.onTouchEvent(event);
	}

}
