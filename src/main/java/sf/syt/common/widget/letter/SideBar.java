/*
 * Draws a vertical index strip of the 27 entries A to Z and # in equal slots and maps touches to
 * letters. While the finger is down or moving, the slot under it is highlighted and shown in an
 * optional hint TextView. On release the highlight and hint are cleared and the last letter
 * entered is passed to the listener. onDraw paints every letter from currentIndex, which is -1
 * when no slot is highlighted.
 */
package sf.syt.common.widget.letter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.util.tools.Logger;

//支持字母A~Z 和 #
public class SideBar extends View {
    /**
     * The array position is the slot number counted from the top, used by both touch mapping and
     * drawing.
     */
    private static final String[] letters = new String[]{"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
            "X", "Y", "Z", "#"};

    private OnLetterSelectedListener listener;

    private Paint paint = new Paint();
    /**
     * -1 means no slot is highlighted.
     */
    private int currentIndex = -1;
    /**
     * Holds the last letter the finger entered. It is not cleared on release, so it survives
     * between gestures.
     */
    private String selectedLetter;

    private Context context;
    int normalColor;
    int selectedColor;
    private float textScale;

    /**
     * Only the two-argument constructor sets textScale and the two colours; this constructor and
     * the three-argument one leave them at 0.
     */
    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // scaledDensity converts sp to pixels and includes the user's font scale.
        textScale = displayMetrics.scaledDensity;
        normalColor = this.context.getResources().getColor(R.color.letter_normal);
        selectedColor = this.context.getResources().getColor(R.color.Color_E);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private TextView hintView;

    public void setHintView(TextView hintView) {
        this.hintView = hintView;
    }

    public void setListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        int oldPosition = currentIndex;
        OnLetterSelectedListener listener = this.listener;
        // Maps y to a slot. With a height of 540, y = 105 gives (105 / 540) × 27 = 5.25, truncated
        // to 5, which is F. Positions below the strip give 27 or more. The cast truncates toward
        // zero, so y just above the top (from −20 up to 0 here) still maps to slot 0.
        int touchedPosition = (int) ((y / getHeight()) * letters.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                currentIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                // Reports only when the release point lies inside the strip and a letter has been
                // chosen at some point. The letter reported is selectedLetter, not the letter
                // under the release point.
                if (touchedPosition >= 0 && touchedPosition < letters.length && listener != null) {
                    if (!TextUtils.isEmpty(selectedLetter)) {
                        listener.onLetterSelected(selectedLetter);
                        Logger.getInstance().log("ACTION_UP:" + selectedLetter);
                    }
                }
                break;
            // A cancelled gesture clears the highlight and hides the hint without reporting a letter.
            case MotionEvent.ACTION_CANCEL:
                currentIndex = -1;
                invalidate();
                if (hintView != null) {
                    hintView.setVisibility(View.INVISIBLE);
                }
                break;
            // Covers every action except ACTION_UP and ACTION_CANCEL, including down and move. Work
            // is done only when the finger enters a different slot.
            default:
                // Events that stay in the same slot cause no logging, hint update or redraw.
                if (oldPosition != touchedPosition) {
                    if (touchedPosition >= 0 && touchedPosition < letters.length) {
                        // Logs the previous letter, since selectedLetter is replaced on the next
                        // line.
                        Logger.getInstance().log("default:" + selectedLetter);
                        selectedLetter = letters[touchedPosition];
                        if (hintView != null) {
                            hintView.setText(letters[touchedPosition]);
                            hintView.setVisibility(View.VISIBLE);
                        }
                        currentIndex = touchedPosition;
                        invalidate();
                    }
                }
                break;
        }
        // Returning true for every action keeps the whole gesture, including move and up, coming
        // to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();
        // Integer division leaves spare pixels at the bottom: a height of 545 gives 20 px slots
        // and 5 px unused. Touch mapping divides by the full height, so its slot edges differ
        // slightly from the drawn ones.
        int singleHeight = height / letters.length;

        // 15 sp converted to pixels.
        float targetScaleSize = textScale * 15;

        for (int i = 0; i < letters.length; i++) {
            // The paint settings are set again on each pass because paint.reset at the end of the
            // loop clears them.
            paint.setColor(normalColor);
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(targetScaleSize);

            if (i == currentIndex) {
                paint.setColor(selectedColor);
                paint.setFakeBoldText(true);
            }

            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i, so the text rises into its slot.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }

    }

    /** The letter listener under its other name: onTouchingLetterChanged gets the letter. */
    public interface OnTouchingLetterChangedListener extends OnLetterSelectedListener {
        /**
         * Implementers supply only this method; the default onLetterSelected forwards each
         * released letter to it, so such a listener can be passed to setListener.
         */
        void onTouchingLetterChanged(String letter);

        @Override
        default void onLetterSelected(String letter) {
            onTouchingLetterChanged(letter);
        }
    }
}
