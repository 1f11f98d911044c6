package sf.syt.common.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The busy indicator shown while a request runs: a spinner with a message. The back key closes it;
 * a touch outside does not.
 */
public class LoadingDialog extends ProgressDialog
{
	public LoadingDialog(Context context, String message)
	{
		super(context);
		setMessage(message);
		setIndeterminate(true);
		setCancelable(true);
		setCanceledOnTouchOutside(false);
	}
}
