/*
 * Shows a clickable pill with a left and a right single-line text, styled from parallel tables
 * indexed by a size level and a colour type. initViews builds the two TextViews and their layout
 * params once. bind sets the texts, text size, background, vertical margins and text colour, and
 * stores the position and listener that onClick reports. bind can be called again to restyle the
 * same view.
 */
package sf.syt.common.widget.evaluate;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sf.activity.R;

public class EvaluateItemView extends LinearLayout implements View.OnClickListener {
    private Context context;

    /**
     * The three tables are used together. sizetype picks an entry of textSizes (sp) and margins
     * (dp), and type picks a background. Only indexes 0 to 8 exist; any other value throws
     * ArrayIndexOutOfBoundsException in bind.
     */
    private static final float[] textSizes = new float[]{17, 15, 13, 10, 10, 10, 9, 9, 9};
    private static final int[] margins = new int[]{8, 7, 6, 4, 4, 4, 3, 3, 3};
    private static final int[] backgrounds = new int[]{R.drawable.evaluate_red, R.drawable.evaluate_blue, R.drawable.evaluate_purple, R.drawable.evaluate_red, R
            .drawable.evaluate_purple, R.drawable
            .evaluate_red, R.drawable
            .evaluate_blue, R.drawable.evaluate_green, R.drawable.evaluate_blue};

    public EvaluateItemView(Context context) {
        super(context);
        initViews(context);
    }

    public EvaluateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public EvaluateItemView(Context context,
                            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    private TextView firstText;
    private TextView secondText;
    private LinearLayout.LayoutParams secondParams;
    private LinearLayout.LayoutParams firstParams;
    /**
     * Screen density is truncated to an int, so 1.5 becomes 1 and 2.75 becomes 2. Every margin
     * below is this whole number times a dp value.
     */
    private int density;

    private void initViews(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        firstText = new TextView(context);
        secondText = new TextView(context);
        firstText.setSingleLine(true);
        secondText.setSingleLine(true);
        firstText.setTextColor(Color.WHITE);
        secondText.setTextColor(Color.WHITE);

        firstParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        secondParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = (int) metrics.density;
        firstParams.leftMargin = 0;
        secondParams.rightMargin = 0;
        // Starting vertical margins of 10 dp for the left text; bind replaces them from the
        // margins table.
        firstParams.topMargin = 10 * density;
        firstParams.bottomMargin = 10 * density;
        // Only the right text is centered vertically; the left text sets the row height through
        // its text and margins.
        secondParams.gravity = Gravity.CENTER_VERTICAL;
        addView(firstText, firstParams);
        addView(secondText, secondParams);
    }

    private OnEvaluateItemClickListener listener;
    private int position;

    /**
     * @param left           左侧文字
     * @param right          右侧文字
     * @param type           样式
     * @param sizetype       字体大小以及外边距离
     * @param baseSellNumber 是否选中
     * @param pos            位置标识
     * @param lis            监听器
     */
    public void bind(String left, String right, int type, int sizetype, String baseSellNumber, int pos, OnEvaluateItemClickListener lis) {
        firstText.setText(left);
        // The float overload of setTextSize reads the value as sp, so the text follows the user's
        // font scale.
        firstText.setTextSize(textSizes[sizetype]);

        secondText.setText(right);
        secondText.setTextSize(textSizes[sizetype]);

        setBackgroundResource(backgrounds[type]);

        // These params are the same objects passed to addView, so changing them restyles the
        // children in place. Example: sizetype 0 at density 2 gives 8 × 2 = 16 px above and below.
        firstParams.topMargin = margins[sizetype] * density;
        firstParams.bottomMargin = margins[sizetype] * density;

        secondParams.topMargin = margins[sizetype] * density;
        secondParams.bottomMargin = margins[sizetype] * density;

        // equals is called on baseSellNumber, so it must not be null. The value "1" picks the
        // clicked colour for both texts; any other value picks the normal colour, which replaces
        // the white set in initViews.
        if (baseSellNumber.equals("1")) {
            firstText.setTextColor(context
                    .getResources().getColor(R.color.Color_B_Clicked));
            secondText.setTextColor(context
                    .getResources().getColor(R.color.Color_B_Clicked));
        }else{
            firstText.setTextColor(context
                    .getResources().getColor(R.color.Color_A));
            secondText.setTextColor(context
                    .getResources().getColor(R.color.Color_A));
        }

        position = pos;
        listener = lis;
        // The view is its own click listener, so clicking anywhere on the pill reports the
        // position from the latest bind.
        setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Does nothing before the first bind or when bind was given a null listener.
        if (listener != null) {
            listener.onPositionSelected(position);
        }
    }
}
