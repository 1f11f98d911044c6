package com.sf.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

import com.sf.bean.ImageInfo;

import java.util.List;

/**
 * A picture gallery (banner) that, while its timer runs, moves on to the next picture every few
 * seconds and starts over after the last. It tells an ItemChange of every new picture and an
 * OnItemClick of taps; isTouch is true while a finger is on it. With setIsCanDragBmp(false) the
 * pictures do not follow the finger (a fling still turns one picture).
 */
public class CustomHomeGallery extends Gallery {

	/** Time a picture stays before the timer moves on. */
	private static final long INTERVAL = 4000;

	public interface ItemChange {
		void change(int position);
	}

	public interface OnItemClick {
		void click(int position);
	}

	/** True while a finger is on the gallery. */
	public boolean isTouch = false;

	private ItemChange itemChange;
	private OnItemClick itemClick;
	private List<ImageInfo> focusTopicList;
	private boolean canDragBmp = true;
	private boolean timerRunning = false;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable nextPicture = new Runnable() {
		@Override
		public void run() {
			if (!timerRunning) {
				return;
			}
			int count = getCount();
			if (count > 1 && !isTouch) {
				int next = getSelectedItemPosition() + 1;
				if (next >= count) {
					setSelection(0);
				} else {
					onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN,
							KeyEvent.KEYCODE_DPAD_RIGHT));
				}
			}
			handler.postDelayed(this, INTERVAL);
		}
	};

	public CustomHomeGallery(Context context) {
		super(context);
		init();
	}

	public CustomHomeGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomHomeGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				if (itemChange != null) {
					itemChange.change(position);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (itemClick != null) {
					itemClick.click(position);
				}
			}
		});
	}

	public void setOnItemChanged(ItemChange itemChange) {
		this.itemChange = itemChange;
	}

	public void setOnItemClick(OnItemClick itemClick) {
		this.itemClick = itemClick;
	}

	/**
	 * The pictures the adapter shows (kept for the callers' positions).
	 */
	public void setFocusTopicList(List<ImageInfo> list) {
		this.focusTopicList = list;
	}

	/**
	 * Whether the pictures follow a dragging finger.
	 */
	public void setIsCanDragBmp(boolean canDragBmp) {
		this.canDragBmp = canDragBmp;
	}

	/**
	 * Starts (or restarts) moving on every few seconds.
	 */
	public void startTimer() {
		handler.removeCallbacks(nextPicture);
		timerRunning = true;
		handler.postDelayed(nextPicture, INTERVAL);
	}

	public void cancelTimer() {
		timerRunning = false;
		handler.removeCallbacks(nextPicture);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			isTouch = true;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouch = false;
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (!canDragBmp) {
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * A fling turns exactly one picture, in the fling's direction.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int keyCode = velocityX < 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
		onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		return true;
	}

	@Override
	protected void onDetachedFromWindow() {
		cancelTimer();
		super.onDetachedFromWindow();
	}
}
