package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.ConfirmDialog;

/**
 * "Cancel" in the goods screen's delete question: closes it, nothing is deleted.
 */
public class CancelClickListener implements View.OnClickListener {

	private final SendGoodsInfoActivity activity;
	private final ConfirmDialog dialog;

	public CancelClickListener(SendGoodsInfoActivity activity, ConfirmDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (!activity.isFinishing()) {
			dialog.dismiss();
		}
	}
}
