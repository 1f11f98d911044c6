/*
 * A drop-down list of the given strings, shown under an anchor and made as wide as that anchor
 * once it has a width. Tapping an entry closes the popup and then passes its index and text to the
 * listener, if one is set.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

/**
 * A drop-down list of options under an anchor view, as wide as the anchor. Picking one closes it
 * and tells the listener.
 */
public class OptionPopup implements AdapterView.OnItemClickListener
{
	private final PopupWindow popup;
	private final String[] options;
	private final View anchor;
	private OnOptionSelectedListener listener;

	public OptionPopup(Context context, View anchor, String[] options)
	{
		this.anchor = anchor;
		// Kept so onItemClick can return the text for a position; the adapter shows the same
		// array, so the indices match.
		this.options = options;
		ListView list = new ListView(context);
		list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, options));
		list.setOnItemClickListener(this);
		// The last argument makes the popup focusable, so the back key closes it.
		popup = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// The PopupWindow needs a background for outside touches and the back key to close it.
		popup.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
		popup.setOutsideTouchable(true);
	}

	public void setOnOptionSelectedListener(OnOptionSelectedListener listener)
	{
		this.listener = listener;
	}

	public void show(View anchorView)
	{
		// A null argument falls back to the anchor given to the constructor.
		View at = anchorView != null ? anchorView : anchor;
		// Before layout the width is 0; the popup then keeps its wrap-content width.
		if (at.getWidth() > 0)
		{
			popup.setWidth(at.getWidth());
		}
		popup.showAsDropDown(at);
	}

	public void dismiss()
	{
		popup.dismiss();
	}

	public boolean isShowing()
	{
		return popup.isShowing();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Closed before the listener runs, so the listener may open another popup.
		popup.dismiss();
		if (listener != null)
		{
			listener.onOptionSelected(position, options[position]);
		}
	}
}
