package sf.syt.common.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * The cancel button of BaseActivity's confirm dialog: closes the dialog and reports
 * BUTTON_NEGATIVE to the caller's listener, if any.
 */
class DialogCancelListener implements View.OnClickListener
{
	private final BaseActivity activity;
	private final Dialog dialog;
	private final DialogInterface.OnClickListener listener;

	DialogCancelListener(BaseActivity activity, Dialog dialog, DialogInterface.OnClickListener listener)
	{
		this.activity = activity;
		this.dialog = dialog;
		this.listener = listener;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
		if (listener != null && !activity.isFinishing())
		{
			listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
