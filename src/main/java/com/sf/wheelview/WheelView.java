/*
 * Draws and turns a picker wheel whose position is currentItem plus scrollingOffset pixels.
 * Touches go through a GestureDetector: a drag feeds doScroll directly, while a fling starts the
 * Scroller, and the posted animation runnable feeds doScroll the Scroller's per-frame deltas. When
 * either ends, settle runs settleAnimation to bring scrollingOffset to rest. doScroll turns the
 * offset into item steps each time it passes a whole item and hands the new index to
 * setCurrentItem, where the listeners are told. Both animations share lastScrollY as the Scroller
 * position already applied.
 */
package com.sf.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker wheel: the items of a WheelAdapter one above the other, the current one in
 * the middle band. Dragging or flinging turns the wheel and it settles on the nearest item; with
 * cyclic set, the first item follows the last. An optional label is drawn right of the current
 * item. OnWheelChangedListeners hear every change of the current item.
 */
public class WheelView extends View {

	/** Items shown at once (the current one and two on each side). */
	private static final int VISIBLE_ITEMS = 5;
	/** Text size in pixels until setTEXT_SIZE is called. */
	private static final int DEFAULT_TEXT_SIZE = 24;
	private static final int ITEM_COLOR = 0xFF888888;
	private static final int CURRENT_COLOR = 0xFF111111;
	private static final int BAND_COLOR = 0x22000000;
	private static final int LINE_COLOR = 0xFFAAAAAA;
	/**
	 * Milliseconds settle gives the Scroller to carry the wheel to rest.
	 */
	private static final int SETTLE_DURATION = 300;

	private WheelAdapter adapter = null;
	private int currentItem = 0;
	private boolean cyclic = false;
	private String label;
	private int textSize = DEFAULT_TEXT_SIZE;

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();
	private final Paint linePaint = new Paint();

	/** Offset of the wheel from the resting position, in pixels (positive: turned down). */
	private int scrollingOffset = 0;
	/**
	 * True from the first drag or fling until settle or settleAnimation finishes; onDown uses it
	 * to stop a running fling.
	 */
	private boolean isScrolling = false;
	/**
	 * Scroller position already applied; each animation frame turns the wheel by lastScrollY minus
	 * the new position, then stores the new position.
	 */
	private int lastScrollY;

	private GestureDetector gestureDetector;
	private Scroller scroller;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context);
		itemPaint.setColor(ITEM_COLOR);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setColor(CURRENT_COLOR);
		currentPaint.setTextAlign(Paint.Align.CENTER);
		currentPaint.setFakeBoldText(true);
		bandPaint.setColor(BAND_COLOR);
		linePaint.setColor(LINE_COLOR);
		applyTextSize();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Shows the adapter's items; the current item stays as it is (within the new count).
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// A new adapter starts at rest; a current item past the new count is clamped to the last
		// item directly, so the listeners hear nothing of it.
		scrollingOffset = 0;
		int count = getItemsCount();
		if (count > 0 && currentItem >= count) {
			currentItem = count - 1;
		}
		requestLayout();
		invalidate();
	}

	/**
	 * Text size of the items, in pixels.
	 */
	public void setTEXT_SIZE(int size) {
		// Zero or negative sizes fall back to DEFAULT_TEXT_SIZE; item height and the measured size
		// both follow from textSize.
		textSize = size > 0 ? size : DEFAULT_TEXT_SIZE;
		applyTextSize();
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * Text drawn right of the current item (e.g. a unit such as "year").
	 */
	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item (wrapped round when cyclic, else ignored when out of range)
	 * and tells the changing listeners when it differs from the old one.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			// Maps any index into 0..count-1, e.g. with count 10, -1 gives 9 and 12 gives 2.
			index = ((index % count) + count) % count;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// The wheel jumps to rest on the new item; doScroll restores its own offset after
			// calling this.
			scrollingOffset = 0;
			invalidate();
			notifyChanged(old, currentItem);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void notifyChanged(int oldValue, int newValue) {
		// Iterates over a copy so a listener may add listeners during its callback.
		for (OnWheelChangedListener l : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			l.onChanged(this, oldValue, newValue);
		}
	}

	private int getItemsCount() {
		return adapter != null ? adapter.getItemsCount() : 0;
	}

	private void applyTextSize() {
		itemPaint.setTextSize(textSize);
		currentPaint.setTextSize(textSize);
	}

	private int getItemHeight() {
		// Each row is 1.8 text sizes tall: the default 24 px gives 43 px, so five rows want 215 px
		// plus padding.
		return (int) (textSize * 1.8f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		// Width is sized for maxLength digit-wide characters (six when the adapter reports none),
		// plus the label and half a text size of gap.
		int maxLength = adapter != null ? adapter.getMaximumLength() : -1;
		if (maxLength <= 0) {
			maxLength = 6;
		}
		int wanted = (int) (currentPaint.measureText("0") * maxLength) + getPaddingLeft()
				+ getPaddingRight();
		if (label != null) {
			wanted += (int) currentPaint.measureText(label) + textSize / 2;
		}
		int width;
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			width = Math.min(wanted, widthSize);
		} else {
			width = wanted;
		}
		int wantedHeight = getItemHeight() * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		int height;
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(wantedHeight, heightSize);
		} else {
			height = wantedHeight;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int width = getWidth();
		int height = getHeight();
		int itemHeight = getItemHeight();
		int centerY = height / 2;

		// the band of the current item
		int bandTop = centerY - itemHeight / 2;
		canvas.drawRect(0, bandTop, width, bandTop + itemHeight, bandPaint);
		canvas.drawLine(0, bandTop, width, bandTop, linePaint);
		canvas.drawLine(0, bandTop + itemHeight, width, bandTop + itemHeight, linePaint);

		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		float textX = width / 2f;
		if (label != null) {
			textX = (width - currentPaint.measureText(label) - textSize / 2f) / 2f;
		}
		Rect bounds = new Rect();
		currentPaint.getTextBounds("0", 0, 1, bounds);
		float baselineShift = bounds.height() / 2f;

		// half is 3, so seven rows are drawn: the five visible ones plus one beyond each edge that
		// slides into view while turning.
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollingOffset;
			// The middle row is drawn with the bold paint only while the wheel is less than half
			// an item away from rest.
			boolean isCurrent = i == 0 && Math.abs(scrollingOffset) < itemHeight / 2;
			Paint paint = isCurrent ? currentPaint : itemPaint;
			// Fades by distance from the centre over 3.5 rows: with 43 px rows, one row away gives
			// 43 / 150.5, about 0.29, so alpha about 182; alpha never drops below 40.
			float distance = Math.abs(y - centerY) / (itemHeight * (half + 0.5f));
			paint.setAlpha(Math.max(40, (int) (255 * (1f - Math.min(1f, distance)))));
			canvas.drawText(text, textX, y + baselineShift, paint);
		}
		// The paints are kept between frames, so the fade is undone before the label and the next
		// draw.
		currentPaint.setAlpha(255);
		itemPaint.setAlpha(255);
		if (label != null) {
			float labelX = width - currentPaint.measureText(label) / 2f - textSize / 4f;
			canvas.drawText(label, labelX, centerY + baselineShift, currentPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// Keeps a parent such as a ScrollView from taking over the drag.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A drag ends with an up or cancel the detector does not handle, so the wheel settles
		// here; a fling reports it handled, and its animation settles when it ends.
		if (!handled && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			settle();
		}
		return true;
	}

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			// A touch during a fling stops the wheel where it is.
			if (isScrolling) {
				scroller.forceFinished(true);
				removeCallbacks(animation);
			}
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			startScrolling();
			doScroll((int) -distanceY);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			int itemHeight = getItemHeight();
			int count = getItemsCount();
			// Fling positions are absolute: the wheel's distance in pixels from item 0, bounded by
			// the span of the items unless cyclic.
			lastScrollY = currentItem * itemHeight + scrollingOffset;
			int maxY = cyclic ? Integer.MAX_VALUE / 2 : count * itemHeight;
			int minY = cyclic ? -maxY : 0;
			startScrolling();
			// An upward fling raises the Scroller's position, which the animation turns into
			// negative deltas that move toward later items; halving the speed shortens the fling.
			scroller.fling(0, lastScrollY, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
			post(animation);
			return true;
		}
	};

	/**
	 * Turns the wheel by delta pixels, moving the current item when the turn passes half an item.
	 */
	private void doScroll(int delta) {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		scrollingOffset += delta;
		// Integer division truncates toward zero, so steps counts whole items passed, e.g. offset
		// 90 with 43 px rows gives 2 steps, two items toward index 0.
		int steps = scrollingOffset / itemHeight;
		int pos = currentItem - steps;
		if (cyclic) {
			pos = ((pos % count) + count) % count;
		} else if (pos < 0) {
			// At the ends only the steps that reach item 0 or the last item are taken; the rest
			// stays in the offset and is capped below.
			steps = currentItem;
			pos = 0;
		} else if (pos >= count) {
			steps = currentItem - count + 1;
			pos = count - 1;
		}
		// setCurrentItem resets scrollingOffset to 0, so the offset is saved here and then reduced
		// by the steps taken: 90 - 2 * 43 leaves 4.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos);
		}
		scrollingOffset = offset - steps * itemHeight;
		if (!cyclic) {
			// no turning past the first or the last item by more than one item
			if (currentItem == 0 && scrollingOffset > itemHeight) {
				scrollingOffset = itemHeight;
			} else if (currentItem == count - 1 && scrollingOffset < -itemHeight) {
				scrollingOffset = -itemHeight;
			}
		}
		invalidate();
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				post(this);
			} else {
				settle();
			}
		}
	};

	/**
	 * Lets the wheel come to rest on the nearest item (at the first or last item of a wheel that
	 * is not cyclic: on that item).
	 */
	private void settle() {
		int itemHeight = getItemHeight();
		int count = getItemsCount();
		int offset = scrollingOffset;
		// Beyond half an item the wheel rests on the neighbouring item instead: offset 30 with 43
		// px rows becomes -13, and turning 13 more brings doScroll to 43, one step, offset 0.
		if (Math.abs(offset) > itemHeight / 2) {
			offset += offset > 0 ? -itemHeight : itemHeight;
		}
		// Turned past the first or last item of a wheel that is not cyclic, the whole offset is
		// undone so it comes back onto that item.
		if (!cyclic && ((currentItem == 0 && scrollingOffset > 0)
				|| (currentItem == count - 1 && scrollingOffset < 0))) {
			offset = scrollingOffset;
		}
		if (offset == 0) {
			invalidate();
			finishScrolling();
			return;
		}
		// The settle scroll runs from 0 to offset; each frame applies the difference with its sign
		// flipped, turning the wheel by -offset in total.
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, offset, SETTLE_DURATION);
		// A queued fling frame is dropped so only settleAnimation moves the wheel.
		removeCallbacks(animation);
		post(settleAnimation);
	}

	private final Runnable settleAnimation = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = lastScrollY - y;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (more && !scroller.isFinished()) {
				post(this);
			} else {
				// A remainder under half an item is dropped so the wheel ends exactly at rest.
				if (Math.abs(scrollingOffset) < getItemHeight() / 2) {
					scrollingOffset = 0;
				}
				invalidate();
				finishScrolling();
			}
		}
	};

	private void startScrolling() {
		isScrolling = true;
	}

	private void finishScrolling() {
		isScrolling = false;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Pending frames are dropped so no animation runs after the wheel leaves the window.
		removeCallbacks(animation);
		removeCallbacks(settleAnimation);
		scroller.forceFinished(true);
		super.onDetachedFromWindow();
	}
}
