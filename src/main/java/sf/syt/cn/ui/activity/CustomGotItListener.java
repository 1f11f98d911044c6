/*
 * Dismisses the terminal explanation dialog when its "Got it" button is clicked, and holds the
 * choosing screen only to check whether it is finishing.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Got it" in the terminal explanation: closes it.
 */
public class CustomGotItListener implements View.OnClickListener {

    private final TerminalChooseActivity activity;
    private final ConfirmDialog dialog;

    public CustomGotItListener(TerminalChooseActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // While the screen is finishing, the click is ignored and dismiss is not called.
        if (!activity.isFinishing()) {
            dialog.dismiss();
        }
    }
}
