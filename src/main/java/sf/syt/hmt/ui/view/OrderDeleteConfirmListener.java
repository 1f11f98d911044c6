package sf.syt.hmt.ui.view;

import android.app.Dialog;
import android.view.View;

import sf.syt.hmt.model.bean.MyOrderBean;

/**
 * OK button of the order delete dialog: closes it and deletes the order (all orders for the
 * "-1" order) on the server.
 */
public class OrderDeleteConfirmListener implements View.OnClickListener {
	private FinishedOrderFragment fragment;
	private Dialog dialog;
	private MyOrderBean order;

	public OrderDeleteConfirmListener(FinishedOrderFragment fragment, Dialog dialog, MyOrderBean order) {
		this.fragment = fragment;
		this.dialog = dialog;
		this.order = order;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		fragment.deleteOrder(order);
	}
}
