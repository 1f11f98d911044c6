/*
 * Closes the goods-not-uploaded tip dialog when its button is tapped.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "I know" on the goods-not-uploaded tip: closes it.
 */
public class TipDismissListener implements View.OnClickListener {

	private final SendGoodsInfoActivity activity;
	private final AlertDialogBuilder builder;

	public TipDismissListener(SendGoodsInfoActivity activity, AlertDialogBuilder builder) {
		this.activity = activity;
		this.builder = builder;
	}

	@Override
	public void onClick(View v) {
		// Once the activity is finishing the tap does nothing, so the dialog is not touched while
		// its window goes away.
		if (!activity.isFinishing()) {
			builder.dismiss();
		}
	}
}
