/*
 * Draws a two-state switch from five decoded bitmaps and moves its thumb between two resting
 * centres, either by dragging or by a velocity-driven slide. While the finger is down, touch
 * events set the thumb position directly. On release, a short touch that stayed put becomes a
 * click, and any other release slides the thumb toward the half it was left in. stepAnimation
 * advances a slide, clamps at either end and hands over to animateTo, while setChecked changes the
 * state, thumb position and listener calls together. The bitmaps are recycled when the view leaves
 * the window and decoded again when it is reattached.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CompoundButton;

import com.sf.activity.R;

import sf.syt.common.util.tools.Logger;

public class SwitchButton extends CompoundButton {

	/**
	 * Set on each move event: true when the thumb centre lies right of the midpoint of its travel,
	 * which on release slides the thumb to the unchecked end.
	 */
	private boolean pendingChecked;
	private CompoundButton.OnCheckedChangeListener checkedListener;
	private CompoundButton.OnCheckedChangeListener extraCheckedListener;
	private PressRunnable pressRunnable;
	
	private Bitmap bottomBitmap;
	/**
	 * Always the same object as thumbPressedBitmap or thumbUnpressedBitmap, swapped on touch down
	 * and up.
	 */
	private Bitmap thumbBitmap;
	private Bitmap thumbUnpressedBitmap;
	private Bitmap thumbPressedBitmap;
	private Bitmap frameBitmap;
	/**
	 * Its size fixes the measured size, the layer bounds and the thumb's travel; a null or
	 * recycled mask is what makes onAttachedToWindow decode everything again.
	 */
	private Bitmap maskBitmap;
	private float maskWidth; // mask width in pixel
	private float maskHeight; // mask height in pixel
	
	private float thumbX;
	private float thumbWidth; // thumb bitmap width in pixel
	/**
	 * The checked end is on the left: the centre sits half a thumb width from the left edge.
	 */
	private float checkedX; // checked thumb center X position in pixel
	/**
	 * With a 100 px mask and a 40 px thumb, checkedX is 20 and uncheckedX is 80, so the centre
	 * travels 60 px.
	 */
	private float uncheckedX; // unchecked thumb center X position in pixel
	private float thumbDrawX;// thumb draw left x position in pixel
	private float offsetY;
	
	/**
	 * The resting centre at touch down; move events add the finger's x offset from downX to it.
	 */
	private float pressStartX;
	private float downX, downY;
	private int pressTimeout;
	private int touchSlop;
	private ViewParent parentView;
	private Paint paint; 
	private final int opaqueAlpha = 255;
	/**
	 * Layer alpha used in onDraw: 255 when enabled, 127 when disabled.
	 */
	private int alpha = opaqueAlpha;
	private RectF clipRect;
	private PorterDuffXfermode srcInXfermode;
	
	private float dragVelocity;
	/**
	 * Signed: negative slides toward checkedX (left), positive toward uncheckedX (right).
	 */
	private float animVelocity;
	private float animPosition;
	boolean animating;
	private boolean checked = false;
	private boolean notifyingListeners;
	
	@Override
	public boolean isChecked() {
		return checked;
	}
	
	@Override
	public void setChecked(boolean newChecked) {
		// Only a real change does anything: the thumb jumps to the matching end without animation
		// and the listeners are told. If a listener calls setChecked again, the nested call still
		// updates the state and position, but notifyingListeners stops it from notifying, so
		// listeners see only the outer change.
		if (checked != newChecked) {
			checked = newChecked;
			thumbX = checked ? checkedX : uncheckedX;
			thumbDrawX = thumbLeftFor(thumbX);
			invalidate();
			if (!notifyingListeners) {
				notifyingListeners = true;
				if (checkedListener != null) {
					checkedListener.onCheckedChanged(this, checked);
				}
				if (extraCheckedListener != null) {
					extraCheckedListener.onCheckedChanged(this, checked);
				}
				notifyingListeners = false;
            }
       }
	}
	
	@Override
	public void toggle() {
		setChecked(!checked);
	}
	
	
	@Override
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
		checkedListener = listener;
	}
	
	public SwitchButton(Context context) {
		this(context, null);
	}
	
	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.checkboxStyle);
	}
	
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Decodes the bitmaps and derives every size and position that onMeasure and onDraw read.
		initResources(context);
	}
	
	/**
	 * Asks the current parent not to intercept the rest of this gesture, so a scrolling container
	 * does not take over a horizontal drag.
	 */
	private void disallowParentIntercept() {
		parentView = getParent();
		if (parentView != null) {
			parentView.requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * Runs from the constructor and again after the bitmaps were recycled, and each time it places
	 * the thumb at the end that matches checked.
	 */
	private void initResources(Context context) {
		paint = new Paint();
		paint.setColor(Color.WHITE);
		final Resources res = context.getResources();
		pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		bottomBitmap = BitmapFactory.decodeResource(res, R.drawable.bottom);
		thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_pressed);
		thumbUnpressedBitmap = BitmapFactory.decodeResource(res, R.drawable.btn_unpressed);
		frameBitmap = BitmapFactory.decodeResource(res, R.drawable.frame);
		maskBitmap = BitmapFactory.decodeResource(res, R.drawable.mask);
		thumbBitmap = thumbUnpressedBitmap;	
		// The pressed thumb's width is used for both thumb bitmaps, so the two are expected to be
		// the same width.
		thumbWidth = thumbPressedBitmap.getWidth();
		maskWidth = maskBitmap.getWidth();
		maskHeight = maskBitmap.getHeight();
		checkedX = thumbWidth / 2.0f;
		uncheckedX = maskWidth - (thumbWidth / 2.0f);
		thumbX = checked ? checkedX : uncheckedX;
		thumbDrawX = thumbLeftFor(thumbX);
		// travelDp is converted to pixels and rounded; at density 2.0, 350 dp gives 700 px per
		// second.
		final float thumbVerticalSegment = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, travelDp, getResources().getDisplayMetrics());
		dragVelocity = (int)(thumbVerticalSegment + 0.5f);
		offsetY = 0f;
		// The layer bounds equal the mask's bounds.
		clipRect = new RectF(0f, offsetY, maskBitmap.getWidth(), maskBitmap.getHeight() + offsetY);
		srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);	
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		alpha = enabled ? opaqueAlpha : opaqueAlpha / 2;
		super.setEnabled(enabled);
	}
	
	private void setThumbPosition(float position) {
		thumbX = position;
		thumbDrawX = thumbLeftFor(thumbX);
		invalidate();
	}
	
	private float thumbLeftFor(float position) {
		return position - (thumbWidth / 2.0f);
	}
	
	private void startSlide(boolean newChecked) {
		animating = true;
		animVelocity = newChecked ? -dragVelocity : dragVelocity;
		animPosition = thumbX;
		new SlideAnimRunnable(this).run();
	}
	
	private void endAnimation() {
		animating = false;
	}
	
	final void stepAnimation() {
		// One step assumes a 16 ms frame, so at 700 px/s the centre moves 11.2 px. Reaching or
		// passing either end clamps the position to it, stops the slide and calls animateTo for
		// that end; the clamped position is still drawn below.
		animPosition += animVelocity * 16f / 1000f;
		if (animPosition <= checkedX) {
			endAnimation();
			animPosition = checkedX;
			animateTo(true);
		} else if (animPosition >= uncheckedX) {
			endAnimation();
			animPosition = uncheckedX;
			animateTo(false);
		}
		setThumbPosition(animPosition);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (maskBitmap == null || maskBitmap.isRecycled()) {
			initResources(getContext());
		}
	}
	    
    @Override protected void onDetachedFromWindow() {
    	// The bitmaps are released here and decoded again when the view is reattached.
    	recycleBitmaps();
		super.onDetachedFromWindow();
    }
    
	@Override protected void onDraw(Canvas canvas) {
		// Everything is drawn into an offscreen layer composited with alpha, so a disabled switch
		// fades as a whole. The mask goes down first, and SRC_IN then keeps the bottom bitmap only
		// where the mask is opaque. Drawing the bottom at thumbDrawX makes the track move with the
		// thumb. The xfermode is cleared before the frame and thumb so they draw normally on top.
		canvas.saveLayerAlpha(clipRect, alpha, Canvas.MATRIX_SAVE_FLAG |
                Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(maskBitmap, 0, offsetY, paint);
		paint.setXfermode(srcInXfermode);
		canvas.drawBitmap(bottomBitmap, thumbDrawX, offsetY, paint);
		paint.setXfermode(null);
		canvas.drawBitmap(frameBitmap, 0, offsetY, paint);
		canvas.drawBitmap(thumbBitmap, thumbDrawX, offsetY, paint);
		canvas.restore();
	}
	
	@Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's measure specs are ignored: the view is always exactly the mask's size.
		setMeasuredDimension((int)maskWidth, (int)maskHeight);
	}
	
	@Override public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final float x = event.getX();
		final float y = event.getY();
		final float deltaX = Math.abs(x - downX);
		final float deltaY = Math.abs(y - downY);
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			disallowParentIntercept();
			downX = x;
			downY = y;
			thumbBitmap = thumbPressedBitmap;
			pressStartX = checked ? checkedX : uncheckedX; 
			break;
		case MotionEvent.ACTION_MOVE:
			final long duration = event.getEventTime() - event.getDownTime();
			// The centre follows the finger's horizontal offset, clamped to the two ends. With
			// checkedX 20 and uncheckedX 80 the midpoint is 50: a centre of 60 sets
			// pendingChecked, so a release slides right to unchecked, while 40 clears it and the
			// thumb slides left to checked.
			thumbX = pressStartX + event.getX() - downX;
			if (thumbX >= uncheckedX) {
				thumbX =  uncheckedX;
			}
			if (thumbX <= checkedX) {
				thumbX = checkedX;
			}
			if (thumbX > uncheckedX + (checkedX - uncheckedX) /2) {
				pendingChecked = true;
			} else {
				pendingChecked = false;
			}
			thumbDrawX = thumbLeftFor(thumbX);
			break;
		case MotionEvent.ACTION_UP:
			thumbBitmap = thumbUnpressedBitmap;
			final long eventTime = event.getEventTime() - event.getDownTime();
			// a short touch that stayed within the slop counts as a click
			if (eventTime < pressTimeout && deltaY < touchSlop && deltaX < touchSlop) {
				if (pressRunnable == null) {
                    pressRunnable = new PressRunnable(this);
                }
                // If the runnable cannot be queued, the click runs at once.
                if (!post(pressRunnable)) {
                    performClick();
                }
			} else {
				// Any release that is not a click settles by the half the thumb was last dragged
				// into.
				startSlide(pendingChecked ? false : true);
			}
			break;
		}
		invalidate();
		// The gesture is handled either way; the return value only reports consumption.
		return isEnabled();
	}

	@Override
	public boolean performClick() {
		// Slides to the opposite end without calling the superclass, so CompoundButton's own
		// toggle and click listener are not invoked from here.
		startSlide(!checked); 
		return true;
	}
	
	private final float travelDp = 350;
	private final float paddingDp = 15;
	
	/**
	 * Posts a CheckAnimStarter for the reached end 10 ms later rather than running it inside the
	 * step.
	 */
	private void animateTo(boolean newChecked) {
		final long thumbDragTimeMs = 10L;
		postDelayed(new CheckAnimStarter(this, newChecked), thumbDragTimeMs);
	}
	
	/**
	 * Each bitmap is checked before recycling because thumbBitmap shares its object with one of
	 * the two thumb bitmaps, and the check stops that one from being recycled twice.
	 */
	private void recycleBitmaps() {
		Logger.getInstance().debug("SwitchButton recycleAll bitmap ");
		if (bottomBitmap != null && !bottomBitmap.isRecycled()) {
			bottomBitmap.recycle();
		}
		if (thumbBitmap != null && !thumbBitmap.isRecycled()) {
			thumbBitmap.recycle();
		}
		if (thumbPressedBitmap != null && !thumbPressedBitmap.isRecycled()) {
			thumbPressedBitmap.recycle();
		}
		if (thumbUnpressedBitmap != null && !thumbUnpressedBitmap.isRecycled()) {
			thumbUnpressedBitmap.recycle();
		}
		if (frameBitmap != null && !frameBitmap.isRecycled()) {
			frameBitmap.recycle();
		}
		if (maskBitmap != null && !maskBitmap.isRecycled()) {
			maskBitmap.recycle();
		}
	}
	

}
