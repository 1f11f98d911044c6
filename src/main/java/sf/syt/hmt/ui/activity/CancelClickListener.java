package sf.syt.hmt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Cancel button of a confirm dialog (or of the system push dialog): only closes the dialog.
 */
public class CancelClickListener implements View.OnClickListener {
	private Context context;
	private Dialog dialog;
	private AlertDialogBuilder builder;

	public CancelClickListener(Context context, Dialog dialog) {
		this.context = context;
		this.dialog = dialog;
	}

	public CancelClickListener(SytMainActivity activity, AlertDialogBuilder builder) {
		this.context = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
		if (builder != null) {
			builder.dismiss();
		}
	}
}
