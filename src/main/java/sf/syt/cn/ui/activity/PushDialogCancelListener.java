package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Cancel on a system notice with a link: closes the notice without opening the link.
 */
public class PushDialogCancelListener implements View.OnClickListener {

    private final SytMainActivity activity;
    private final AlertDialogBuilder dialogBuilder;

    public PushDialogCancelListener(SytMainActivity activity, AlertDialogBuilder dialogBuilder) {
        this.activity = activity;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing()) {
            dialogBuilder.dismiss();
        }
    }
}
