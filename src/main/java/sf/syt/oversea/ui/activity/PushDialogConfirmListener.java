package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Confirm button of the system push dialog: closes the dialog and opens the pushed URL in
 * WebViewActivity.
 */
class PushDialogConfirmListener implements View.OnClickListener {
	private SytMainActivity activity;
	private String url;
	private AlertDialogBuilder dialog;

	PushDialogConfirmListener(SytMainActivity activity, String url, AlertDialogBuilder dialog) {
		this.activity = activity;
		this.url = url;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("web_view_url", url);
		activity.startActivity(intent);
	}
}
