package sf.syt.oversea.ui.view;

import android.app.Dialog;
import android.view.View;

import sf.syt.oversea.model.bean.MyOrderBean;

/**
 * OK button of the delete-order confirm dialog: closes it and deletes the order (order number
 * "-1" clears all finished orders).
 */
class OrderDialogConfirmListener implements View.OnClickListener {
	private FinishedOrderFragment fragment;
	private Dialog dialog;
	private MyOrderBean order;

	OrderDialogConfirmListener(FinishedOrderFragment fragment, Dialog dialog, MyOrderBean order) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		dialog.cancel();
		fragment.deleteOrder(order);
	}
}
