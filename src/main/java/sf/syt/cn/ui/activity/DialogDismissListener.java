package sf.syt.cn.ui.activity;

import android.app.Dialog;
import android.view.View;

/**
 * "Got it" in a help dialog of the express info screen: closes the dialog.
 */
public class DialogDismissListener implements View.OnClickListener {

    private final ExpressInfoActivity activity;
    private final Dialog dialog;

    public DialogDismissListener(ExpressInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (!activity.isFinishing() && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
