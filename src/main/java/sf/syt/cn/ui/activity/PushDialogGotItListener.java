/*
 * Closes the notice dialog when its "Got it" button is tapped.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "Got it" on a system notice without a link: closes the notice.
 */
public class PushDialogGotItListener implements View.OnClickListener {

    private final SytMainActivity activity;
    private final AlertDialogBuilder dialogBuilder;

    public PushDialogGotItListener(SytMainActivity activity, AlertDialogBuilder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        // The dismissal is skipped while the main screen is finishing, so the dialog is not
        // dismissed on a window that is being torn down.
        if (!activity.isFinishing()) {
            dialogBuilder.dismiss();
        }
    }
}
