package sf.syt.common.widget.photo;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sf.activity.R;

/**
 * A bottom sheet with two choices and cancel. Mode 1 asks where a photo comes from (take one /
 * from the album), mode 2 whether to save before leaving (save / don't save). The buttons have the
 * ids R.id.photo_pick_first, R.id.photo_pick_second and R.id.photo_pick_cancel; a tap goes to the
 * listener, which closes the dialog.
 */
public class PhotoPickDialog extends Dialog
{
	public PhotoPickDialog(Context context, View.OnClickListener listener, int mode)
	{
		super(context, R.style.customDialog);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(button(context, R.id.photo_pick_first, mode == 2 ? R.string.save : R.string.take_photo, listener));
		layout.addView(button(context, R.id.photo_pick_second, mode == 2 ? R.string.not_save : R.string.from_album,
				listener));
		layout.addView(button(context, R.id.photo_pick_cancel, R.string.cancel, listener));
		setContentView(layout);
		setCanceledOnTouchOutside(true);
		Window window = getWindow();
		if (window != null)
		{
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.gravity = Gravity.BOTTOM;
			window.setAttributes(lp);
		}
	}

	private static Button button(Context context, int id, int text, View.OnClickListener listener)
	{
		Button button = new Button(context);
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		return button;
	}
}
