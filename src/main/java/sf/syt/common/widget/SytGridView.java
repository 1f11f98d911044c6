/*
 * A grid measured at its full content height, for use inside a scrolling parent where every row
 * must be visible.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

//自定义GridView（完全展开），在ScrollView里面使用该控件，让ScrollView里面包含该View的Item全部可见
public class SytGridView extends GridView{

	public SytGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SytGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.AT_MOST;
		// AT_MOST with Integer.MAX_VALUE >> 2, the largest size a measure spec's 30-bit size field
		// holds, lets GridView measure every row; widthSize holds this mode.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, widthSize);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
