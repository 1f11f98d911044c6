/*
 * Draws the image's drawable clipped to a circle, with an optional border ring, a separate ring
 * and colour tint for the pressed state, and an optional shadow. Each invalidate call turns the
 * current drawable into a bitmap. Once the diameter is known, that bitmap is scaled to a square of
 * that side and wrapped in a clamp-tiled shader, which the image paint uses to fill the circle.
 * onDraw takes the diameter from the smaller canvas side and rebuilds the shader when it changes.
 * dispatchTouchEvent keeps a pressed flag that onDraw reads to choose the pressed ring over the
 * normal border.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sf.activity.R;

/**
 * 圆形Image
 * 
 * <br>
 * Class Name : CircularImageView
 */
public class CircularImageView extends ImageView {

    /**
     * Fills the inner circle using the bitmap shader; it carries the pressed colour filter only
     * while the pressed ring is drawn.
     */
    private Paint imagePaint;
    private Paint borderPaint;
    private Paint pressedBorderPaint;
    private Bitmap bitmap;
    private BitmapShader shader;
    /**
     * Set only in onDraw, to the smaller canvas side, and 0 until the first draw that has a usable
     * bitmap; measureWidth and measureHeight fall back to it for UNSPECIFIED specs.
     */
    private int diameter;
    private int borderWidth;
    private boolean borderEnabled;
    private int pressedBorderWidth;
    private boolean pressedBorderEnabled;
    /**
     * Written by dispatchTouchEvent while the view is clickable, read by onDraw and returned by
     * isSelected.
     */
    private boolean pressed;
    /**
     * Stays null unless the pressed_border attribute is true, because only init's pressed branch
     * calls setPressedColor.
     */
    private ColorFilter pressedColorFilter;

    public CircularImageView(Context context) {
        this(context, null);
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.circularImageViewStyle);
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    /**
     * The three paints are created before any attribute is read, because setBorderColor and
     * setPressedBorderColor write into them.
     */
    private void init(Context context, AttributeSet attrs, int defStyle) {
        imagePaint = new Paint();
        imagePaint.setAntiAlias(true);
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        pressedBorderPaint = new Paint();
        pressedBorderPaint.setAntiAlias(true);
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.CircularImageView, defStyle, 0);

        borderEnabled = array.getBoolean(R.styleable.CircularImageView_border, false);
        pressedBorderEnabled = array.getBoolean(R.styleable.CircularImageView_pressed_border, false);
        if (borderEnabled) {
            // The default width is 2 dp rounded to whole pixels; at density 1.5 that is (int)(3 +
            // 0.5) = 3 px.
            setBorderWidth(array.getDimensionPixelOffset(R.styleable.CircularImageView_border_width,
                    (int) (2 * context.getResources().getDisplayMetrics().density + 0.5f)));
            setBorderColor(array.getColor(R.styleable.CircularImageView_border_color, Color.WHITE));
        }
        if (pressedBorderEnabled) {
            int defaultBorderWidth = (int) (2 * context.getResources()
                    .getDisplayMetrics().density + 0.5f);
            // With no pressed_color set, the colour is 0, which is fully transparent.
            setPressedColor(array.getColor(R.styleable.CircularImageView_pressed_color, 0));
            setPressedBorderWidth(array.getDimensionPixelOffset(R.styleable.CircularImageView_pressed_border_width,
                    defaultBorderWidth));
            setPressedBorderColor(array.getColor(R.styleable.CircularImageView_pressed_border_color, Color.BLUE));
        }
        // The shadow is the last step, so it is applied to a border paint whose colour is already
        // set.
        if (array.getBoolean(R.styleable.CircularImageView_shadow, false)) {
            enableShadow();
        }
        array.recycle();
    }

    /**
     * EXACTLY and AT_MOST both take the full spec size, so wrap_content fills the space offered;
     * only UNSPECIFIED uses diameter.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int width = diameter;
        int widthMode = MeasureSpec.getMode(pWidthMeasureSpec);
        int widthSize = MeasureSpec.getSize(pWidthMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY
                || widthMode == MeasureSpec.AT_MOST) {
            width = widthSize;
        }
        return width;
    }

    private int measureHeight(int pHeightMeasureSpec) {
        int height = diameter;
        int heightMode = MeasureSpec.getMode(pHeightMeasureSpec);
        int heightSize = MeasureSpec.getSize(pHeightMeasureSpec);
        if (heightMode == MeasureSpec.EXACTLY
                || heightMode == MeasureSpec.AT_MOST) {
            height = heightSize;
        }
        // The height always comes out two pixels larger than the spec size or diameter; an exact
        // spec of 100 gives 102.
        height += 2;
        return height;
    }

    /**
     * A BitmapDrawable hands back its own bitmap. Any other drawable is rendered at its intrinsic
     * size into a new ARGB_8888 bitmap on every call.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        Canvas canvas;
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Bitmap.createBitmap throws IllegalArgumentException for a side of zero or less, and
            // drawables without an intrinsic size report -1.
            bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * setShadowLayer on a paint that draws shapes needs software rendering, so the whole view is
     * moved to a software layer first.
     */
    public void enableShadow() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, borderPaint);
        borderPaint.setShadowLayer(4.0f, 0.0f, 2.0f, Color.BLACK);
    }

    public void setBorderWidth(int pBorderWidth) {
        this.borderWidth = pBorderWidth;
        requestLayout();
        invalidate();
    }

    /**
     * Each call allocates a new bitmap, scaled without filtering to diameter by diameter. The
     * shader is anchored at the canvas origin, which matches the circle's bounding square in
     * onDraw.
     */
    public void updateShader() {
        if (bitmap != null) {
            Bitmap roundBitmap = Bitmap
                    .createScaledBitmap(bitmap, diameter, diameter, false);
            shader = new BitmapShader(roundBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);
        }
    }

    public void setBorderColor(int pBorderColor) {
        if (borderPaint != null) {
            borderPaint.setColor(pBorderColor);
        }
        invalidate();
    }

    /**
     * SRC_ATOP draws the colour over the image pixels while keeping their alpha, so the tint
     * covers only the circle the paint fills.
     */
    public void setPressedColor(int pPressedColor) {
        pressedColorFilter = new PorterDuffColorFilter(pPressedColor,
                PorterDuff.Mode.SRC_ATOP);
        invalidate();
    }

    public void setPressedBorderWidth(int pPressedBorderWidth) {
        this.pressedBorderWidth = pPressedBorderWidth;
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int pWidthMeasureSpec, int pHeightMeasureSpec) {
        setMeasuredDimension(measureWidth(pWidthMeasureSpec),
                measureHeight(pHeightMeasureSpec));
    }

    /**
     * If the view is not clickable, the event goes straight to onTouchEvent with pressed cleared.
     * Otherwise, DOWN sets pressed, CANCEL, UP, OUTSIDE and SCROLL clear it, and other actions
     * such as MOVE leave it as it is.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean eventResult = false;
        if (!isClickable()) {
            pressed = false;
            eventResult = super.onTouchEvent(event);
        } else {
            // getAction is not masked, so multi-touch pointer actions, which carry index bits,
            // fall to the default case.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_SCROLL:
                pressed = false;
                break;
            default:
                break;
            }
            // A redraw is requested on every event so that the ring and tint follow the pressed
            // flag.
            invalidate();
            eventResult = super.dispatchTouchEvent(event);
        }
        return eventResult;
    }

    public void setPressedBorderColor(int pPressedBorderColor) {
        if (pressedBorderPaint != null) {
            pressedBorderPaint.setColor(pPressedBorderColor);
        }
        invalidate();
    }

    /**
     * Every invalidate re-reads the drawable, so a changed image is picked up on the next redraw.
     * The shader is rebuilt only when one exists or the diameter is positive, because a 0 diameter
     * would give createScaledBitmap a zero size.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        bitmap = drawableToBitmap(getDrawable());
        if (shader != null || diameter > 0) {
            updateShader();
        }
    }

    /**
     * Does the same bitmap and shader refresh for the rectangle form of invalidate.
     */
    @Override
    public void invalidate(int l, int t, int r, int b) {
        super.invalidate(l, t, r, b);
        bitmap = drawableToBitmap(getDrawable());
        if (shader != null || diameter > 0) {
            updateShader();
        }
    }

    /**
     * Does the same bitmap and shader refresh for the Rect form of invalidate.
     */
    @Override
    public void invalidate(Rect dirty) {
        super.invalidate(dirty);
        bitmap = drawableToBitmap(getDrawable());
        if (shader != null || diameter > 0) {
            updateShader();
        }
    }

    /**
     * Reports the touch-pressed flag, not the selection state set through setSelected.
     */
    @Override
    public boolean isSelected() {
        return pressed;
    }

    /**
     * Example: on a 200x150 canvas with a 6 px pressed border, diameter = 150 and circleCenter =
     * (150 - 12) / 2 = 69. The ring is drawn at 75,75 with radius 69 + 6 - 4 = 71, and the image
     * at radius 69 - 4 = 65, which leaves 6 px of ring visible.
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;
        if (bitmap.getHeight() != 0) {
            if (bitmap.getWidth() == 0)
                return;
        } else {
            return;
        }
        int diameterBefore = this.diameter;
        // The canvas is used instead of the measured size, so a non-square view still draws a full
        // circle fitted to its shorter side.
        this.diameter = canvas.getWidth();
        if (canvas.getHeight() < this.diameter) {
            this.diameter = canvas.getHeight();
        }
        // On the first usable draw, diameterBefore is 0, so this is where the first shader gets
        // built.
        if (diameterBefore != this.diameter) {
            updateShader();
        }
        imagePaint.setShader(shader);

        int circleCenter = (diameter) / 2;
        int border = 0;
        // The pressed ring wins over the normal border, but only when pressed_border is enabled;
        // otherwise a press shows the normal border with no tint.
        if (pressedBorderEnabled && pressed) {
            border = pressedBorderWidth;
            circleCenter = (diameter - border * 2) / 2;
            // The paint is reused across draws, so each branch sets the colour filter explicitly,
            // and the unpressed branches clear it.
            imagePaint.setColorFilter(pressedColorFilter);
            canvas.drawCircle(circleCenter + border, circleCenter + border,
                    ((diameter - border * 2) / 2) + border
                            - 4.0f, pressedBorderPaint);
        } else if (borderEnabled) {
            border = borderWidth;
            circleCenter = (diameter - border * 2) / 2;
            imagePaint.setColorFilter(null);
            canvas.drawCircle(circleCenter + border, circleCenter + border,
                    ((diameter - border * 2) / 2) + border
                            - 4.0f, borderPaint);
        } else {
            imagePaint.setColorFilter(null);
        }
        // Both the image and the ring radius are 4 px short of the computed radius, so the image
        // always sits inside the ring.
        canvas.drawCircle(circleCenter + border, circleCenter + border,
                ((diameter - border * 2) / 2) - 4.0f, imagePaint);
    }

}
