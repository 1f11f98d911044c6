/*
 * A horizontal stepper for a weight: a minus button, a centred decimal number field and a plus
 * button in a rounded row, separated by 1-px divider lines. Each constructor stores the starting
 * text ("1" unless given) and then runs initLayout. Its steps must keep their order: the views are
 * created, given layout params, sized, added to the row, and only then wired to listeners. The
 * text field holds the value: getValue reads it back, setValue writes it, and both button
 * listeners receive this view.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sf.activity.R;

import sf.syt.common.util.tools.InputLimitWatcher;

public class WeightAddAndSubView extends LinearLayout {

    LinearLayout rootLayout;
    LinearLayout minusLayout;
    LinearLayout inputLayout;
    LinearLayout plusLayout;
    Button plusButton;
    Button minusButton;
    EditText valueInput;
    Context context;
    /**
     * The size fields use -1 as unset, and resetSizes puts them there before the layout is built,
     * so at construction only the default 80 dp minimum width takes effect.
     */
    int minWidth;
    int fixedWidth;
    int maxWidth;
    int minHeight;
    int fixedHeight;
    int maxHeight;
    /**
     * Starting text for the field; setValue also updates it.
     */
    String value;

    public WeightAddAndSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.value = "1";
        initLayout();
    }

    public WeightAddAndSubView(Context context) {
        super(context);
        this.context = context;
        this.value = "1";
        initLayout();
    }

    public WeightAddAndSubView(Context context, String value) {
        super(context);
        this.context = context;
        this.value = value;
        initLayout();
    }

    /**
     * applySizeLimits reads valueInput's layout params, so setupLayoutParams must follow
     * createViews; arrangeViews adds the views only after their params are set.
     */
    private void initLayout() {
        resetSizes();
        createViews();
        setupLayoutParams();
        arrangeViews();
        bindListeners();
    }

    private void resetSizes() {
        minWidth = -1;
        fixedWidth = -1;
        maxWidth = -1;
        minHeight = -1;
        fixedHeight = -1;
        maxHeight = -1;
    }

    private void createViews() {
        rootLayout = new LinearLayout(context);
        minusLayout = new LinearLayout(context);
        inputLayout = new LinearLayout(context);
        plusLayout = new LinearLayout(context);

        plusButton = new Button(context);
        minusButton = new Button(context);
        valueInput = new EditText(context);

        plusButton.setText("+");
        minusButton.setText("-");
        // The tags match the button labels, giving each button an identifier alongside its text.
        plusButton.setTag("+");
        minusButton.setTag("-");
        valueInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        valueInput.setText(String.valueOf(value));
        // The cursor goes after the first character, or to 0 when the field is empty: "1" puts it
        // at the end, "12.5" right after the 1.
        valueInput.setSelection(Math.min(1, valueInput.getText().length()));
        plusButton.setBackgroundDrawable(null);
        minusButton.setBackgroundDrawable(null);


    }

    private void setupLayoutParams() {
        // This one instance goes to both buttons, the field and inputLayout, so the centre gravity
        // set below and any width or height that applySizeLimits writes reach all four.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        plusButton.setLayoutParams(layoutParams);
        minusButton.setLayoutParams(layoutParams);
        valueInput.setLayoutParams(layoutParams);
        valueInput.setGravity(Gravity.CENTER);
        valueInput.setBackgroundDrawable(null);
        // Runs after the field has its params, because it casts and edits
        // valueInput.getLayoutParams().
        applySizeLimits();
        layoutParams.gravity = Gravity.CENTER;
        inputLayout.setLayoutParams(layoutParams);
        inputLayout.setFocusable(true);
        inputLayout.setFocusableInTouchMode(true);
        LinearLayout.LayoutParams sideParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        sideParams.gravity = Gravity.CENTER;
        // The two side columns share one params object with weight 2, so the row's spare width is
        // split evenly between them while the input column, with weight 0, keeps its content
        // width.
        sideParams.weight = 2;
        minusLayout.setLayoutParams(sideParams);
        plusLayout.setLayoutParams(sideParams);
        // The buttons sit in the middle of their columns.
        minusLayout.setGravity(Gravity.CENTER);
        plusLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams rootParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rootParams.width = LayoutParams.MATCH_PARENT;
        // Weight 5 applies inside this view, where rootLayout is the only child.
        rootParams.weight = 5;
        rootLayout.setLayoutParams(rootParams);
        rootLayout.setOrientation(HORIZONTAL);
        rootLayout.setBackgroundResource(R.drawable.round_corner_i);

    }

    private void applySizeLimits() {
        if (minWidth < 0) {
            // 80 dp in pixels: 160 px at density 2.0, 120 px at 1.5.
            minWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80.0F, context.getResources().getDisplayMetrics()));
        }

        valueInput.setMinimumWidth(minWidth);

        if (minHeight > 0) {
            if (maxWidth >= 0 && maxWidth > minHeight) {
                minHeight = maxWidth;
            }
            valueInput.setHeight(minHeight);
        }

        LayoutParams layoutParams;

        if (fixedHeight > 0) {
            // A fixed height is raised to maxHeight when that is larger.
            if (maxHeight > 0 && maxHeight > fixedHeight) {
                fixedHeight = maxHeight;
            }
            layoutParams = (LayoutParams) valueInput.getLayoutParams();
            layoutParams.height = fixedHeight;
            valueInput.setLayoutParams(layoutParams);
        }

        if (fixedWidth > 0) {
            // A fixed width never goes below minWidth: fixedWidth 100 with minWidth 160 becomes
            // 160.
            if (minWidth > 0 && minWidth > fixedWidth) {
                fixedWidth = minWidth;
            }
            layoutParams = (LayoutParams) valueInput.getLayoutParams();
            layoutParams.width = fixedWidth;
            valueInput.setLayoutParams(layoutParams);
        }
    }

    private void arrangeViews() {
        View leftDivideLine = new View(context);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // One params object, 1 px wide and full height, is shared by both dividers.
        layoutParams.width = 1;
        leftDivideLine.setLayoutParams(layoutParams);
        leftDivideLine.setBackgroundColor(getResources().getColor(R.color.color_e));
        View rightDivideLine = new View(context);
        rightDivideLine.setLayoutParams(layoutParams);
        rightDivideLine.setBackgroundColor(getResources().getColor(R.color.color_e));
        // Child order in the row: minus column, divider, input column, divider, plus column.
        rootLayout.addView(minusLayout, 0);
        rootLayout.addView(leftDivideLine, 1);
        rootLayout.addView(inputLayout, 2);
        rootLayout.addView(rightDivideLine, 3);
        rootLayout.addView(plusLayout, 4);
        minusLayout.addView(minusButton);
        inputLayout.addView(valueInput);
        plusLayout.addView(plusButton);
        this.addView(rootLayout);
    }

    private void bindListeners() {
        plusButton.setOnClickListener(new WeightButtonListener(this));
        minusButton.setOnClickListener(new WeightButtonListener(this));
        // The watcher gets the field plus the limits 2 and 1000, each paired with its message
        // resource.
        valueInput.addTextChangedListener(new InputLimitWatcher(context, valueInput, 2, R.string.input_only_two_dights, 1000, R.string.weight_must_not_exceed_1000));
    }

    public String getValue() {
        // An empty field reads as "0"; any other text is returned unparsed.
        return !TextUtils.isEmpty(valueInput.getText().toString()) ? valueInput.getText().toString() : "0";
    }

    public void setValue(String value) {
        this.value = value;
        // setText goes through the text watcher added in bindListeners.
        valueInput.setText(value);
    }
}
