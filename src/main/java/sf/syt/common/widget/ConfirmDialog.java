package sf.syt.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows a view the caller inflated (title, text and buttons of its own), in the
 * given theme. setSize stretches it to the given window size, usually the screen's.
 */
public class ConfirmDialog extends Dialog
{
	public ConfirmDialog(Context context, View contentView, int theme)
	{
		super(context, theme);
		setContentView(contentView);
	}

	public ConfirmDialog(Context context, View contentView)
	{
		super(context);
		setContentView(contentView);
	}

	public void setSize(int width, int height)
	{
		Window window = getWindow();
		if (window == null)
		{
			return;
		}
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = width;
		params.height = height;
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	public void setDialogSize(int width, int height)
	{
		setSize(width, height);
	}
}
