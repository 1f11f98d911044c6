package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * Confirm on a system notice with a link: closes the notice and opens the link in the web view
 * screen.
 */
public class PushDialogConfirmListener implements View.OnClickListener {

    private final SytMainActivity activity;
    private final String url;
    private final AlertDialogBuilder dialogBuilder;

    public PushDialogConfirmListener(SytMainActivity activity, String url, AlertDialogBuilder dialogBuilder) {
        this.activity = activity;
        this.url = url;
        this.dialogBuilder = dialogBuilder;
    }

    @Override
    public void onClick(View v) {
        dialogBuilder.dismiss();
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("web_view_url", url);
        activity.startActivity(intent);
    }
}
