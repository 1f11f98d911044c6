/*
 * A TextView that draws its laid-out lines by hand. onDraw walks the Layout's lines, advancing a
 * shared baseline by the spaced line height, and hands each justifiable line to drawJustifiedLine,
 * which draws it character by character with extra spacing. Every other line is drawn in one call
 * at the left edge.
 */
package sf.syt.cn.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Draws each line itself instead of calling super.onDraw. Spare width is spread evenly between
 * characters so a line reaches the view's width. Lines ending in a newline, and the text's last
 * line, are drawn unstretched.
 */
public class JustifyTextView extends TextView {
    /**
     * Measured width, read on each onDraw. Justified lines are stretched to this width.
     */
    private int viewWidth;
    /**
     * Baseline of the line being drawn, shared between onDraw and drawJustifiedLine.
     */
    private int baseline;
    TextPaint paint = getPaint();

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void drawJustifiedLine(Canvas canvas, int start, String line,
            float lineWidth) {
        float x = 0;
        // One gap between each pair of characters, so an 11-character line has 10 gaps.
        int blankCount = line.length() - 1;
        int startPos = 0;
        // 处理首行缩进
        if (hasIndent(start, line)) {
            x += StaticLayout.getDesiredWidth("  ", getPaint());
            canvas.drawText("  ", 0, baseline, getPaint());
            line = line.substring(2);
            blankCount = blankCount - 2;
        }
        // 处理全角空格缩进
        if (line.length() > 2 && line.charAt(0) == '　'
                && line.charAt(1) == '　') {
            String subStr = line.substring(0, 2);
            float subStrWidth = StaticLayout.getDesiredWidth(subStr, getPaint());
            canvas.drawText(subStr, x, baseline, getPaint());
            x += subStrWidth;
            startPos = 2;
            blankCount = blankCount - 2;
        }
        // 计算需要添加到每个字符之间的间距
        float d = (viewWidth - lineWidth) / blankCount;
        // draw 其余的字符
        for (int j = startPos; j < line.length(); j++) {
            char c = line.charAt(j);
            String subStrLetter = String.valueOf(c);
            float subLetterWidth = StaticLayout.getDesiredWidth(subStrLetter, getPaint());
            canvas.drawText(subStrLetter, x, baseline, getPaint());
            x += subLetterWidth + d;
        }
    }

    private boolean hasIndent(int start, String line) {
        // Needs the two spaces plus at least two more characters before a line counts as indented.
        return line.length() > 3 && line.charAt(0) == ' '
                && line.charAt(1) == ' ';
    }

    private boolean isJustifiable(String line) {
        // Lines ending in a newline close a paragraph and are left ragged.
        if (line == null || line.length() == 0 || line.charAt(line.length() - 1) == '\n') {
            return false;
        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();

        viewWidth = getMeasuredWidth();
        String text = getText().toString();

        // The first baseline is placed one text size below the top.
        baseline = 0;
        baseline += getTextSize();
        Layout layout = getLayout();
        if (null != layout) {
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // Line height is the font's ascent-to-descent height, rounded up, then scaled by the
            // spacing multiplier and offset by the spacing add. For example, a height of 20 with
            // multiplier 1.5 and add 2 gives 32.
            int textHeight = (int) (Math.ceil(fontMetrics.descent
                    - fontMetrics.ascent));
            textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout
                    .getSpacingAdd());

            for (int i = 0; i < layout.getLineCount(); i++) {
                int start = layout.getLineStart(i);
                int end = layout.getLineEnd(i);

                float lineWidth = StaticLayout.getDesiredWidth(text, start,
                        end, getPaint());
                String line = text.substring(start, end);

                // The end < text.length() test keeps the final line unjustified even when it has
                // no trailing newline.
                if (end < text.length() && isJustifiable(line)) {
                    drawJustifiedLine(canvas, start, line, lineWidth);
                } else {
                    canvas.drawText(line, 0, baseline, paint);
                }
                baseline += textHeight;
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {

        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        super.setPadding(left, top, right, bottom);
    }
}
