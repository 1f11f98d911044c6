package sf.syt.common.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The tools menu of the send screens: a drop-down under the title, with the screen's dimming view
 * (maskView) shown while it is open.
 */
public class ToolPopupWindow extends PopupWindow
{
	private final View maskView;

	public ToolPopupWindow(View contentView, View maskView)
	{
		super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.maskView = maskView;
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOutsideTouchable(true);
		setOnDismissListener(new OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				if (ToolPopupWindow.this.maskView != null)
				{
					ToolPopupWindow.this.maskView.setVisibility(View.GONE);
				}
			}
		});
	}

	/** Opens under anchor, shifted by x and y pixels. */
	public void show(View anchor, int x, int y)
	{
		if (maskView != null)
		{
			maskView.setVisibility(View.VISIBLE);
		}
		showAsDropDown(anchor, x, y);
	}

	public void showAt(View anchor, int x, int y)
	{
		show(anchor, x, y);
	}

	public void hide()
	{
		dismiss();
	}
}
