/*
 * Draws "#" and A to Z in equal vertical slots and turns a touch or drag into a slot index, then
 * into a list position through the adapter's SectionIndexer. The pressed flag, set by touch
 * handling and read by onDraw, shades the bar while a finger is down. Touches scroll nothing until
 * setListView has given a list.
 */
package com.sf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index beside a list: "#" and A to Z top to bottom. Touching a letter scrolls the
 * list to its section, which the list's adapter (a SectionIndexer) finds by the letter's char.
 */
public class SideBar extends View {

	private static final char[] LETTERS = { '#', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
			'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z' };

	/** Letter size in dp. */
	private static final float TEXT_SIZE_DP = 11f;

	private ListView listView;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float density;
	private boolean pressed = false;

	public SideBar(Context context) {
		super(context);
		init();
	}

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		density = getResources().getDisplayMetrics().density;
		paint.setColor(0xFF565656);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TEXT_SIZE_DP * density);
	}

	/**
	 * The list this index scrolls.
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	/**
	 * Sizes the letters for this display.
	 */
	public void setDisplayMetrics(DisplayMetrics dm) {
		// A null or non-positive density is ignored, so the last letter size stays.
		if (dm != null && dm.density > 0) {
			density = dm.density;
			paint.setTextSize(TEXT_SIZE_DP * density);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (pressed) {
			canvas.drawColor(0x40000000);
		}
		// Each letter gets an equal share of the height; with a height of 540, each of the 27
		// slots is 20 px tall.
		float slot = getHeight() / (float) LETTERS.length;
		float x = getWidth() / 2f;
		for (int i = 0; i < LETTERS.length; i++) {
			// The baseline is the slot's middle plus half the text size, so the glyph sits about
			// centred in its slot.
			float y = slot * i + slot / 2f + paint.getTextSize() / 2f;
			canvas.drawText(String.valueOf(LETTERS[i]), x, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			pressed = true;
			// Turns y into a slot; y 250 of 540 gives 250 / 540 * 27 = 12.5, which truncates to
			// 12, 'L'. A drag below the bar gives an index of 27 or more, which is skipped.
			int index = (int) (event.getY() / getHeight() * LETTERS.length);
			if (index >= 0 && index < LETTERS.length) {
				scrollTo(LETTERS[index]);
			}
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		// CANCEL also clears the shading when the gesture is taken away.
		case MotionEvent.ACTION_CANCEL:
			pressed = false;
			invalidate();
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	private void scrollTo(char letter) {
		if (listView == null) {
			return;
		}
		ListAdapter adapter = listView.getAdapter();
		int headers = 0;
		// The wrapped adapter counts without header rows, but setSelection counts them. With 2
		// headers and a section at 5, row 7 is selected.
		if (adapter instanceof HeaderViewListAdapter) {
			headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof SectionIndexer) {
			int position = ((SectionIndexer) adapter).getPositionForSection(letter);
			// A negative position means no section, and the list stays where it is.
			if (position >= 0) {
				listView.setSelection(position + headers);
			}
		}
	}
}
