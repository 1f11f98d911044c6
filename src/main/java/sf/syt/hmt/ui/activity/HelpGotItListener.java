package sf.syt.hmt.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Single acknowledge button of the system push dialog: closes the dialog.
 */
public class HelpGotItListener implements View.OnClickListener {
	private SytMainActivity activity;
	private AlertDialogBuilder dialog;

	public HelpGotItListener(SytMainActivity activity, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
