package sf.syt.oversea.ui.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.sf.activity.R;

import sf.syt.oversea.model.bean.MyOrderBean;
import sf.syt.oversea.ui.adapter.OrderItemListener;

/**
 * "More" menu of an unfinished order: cancel the order. The choice is reported to the item
 * listener as ACTION_CANCEL; a menu recreated by the system has no listener and only closes.
 */
public class OrderUnFinishedMoreFragment extends DialogFragment {
	public static final String ACTION_CANCEL = "action_cancel";

	private MyOrderBean order;
	private OrderItemListener listener;

	public static OrderUnFinishedMoreFragment newInstance(MyOrderBean order, OrderItemListener listener) {
		OrderUnFinishedMoreFragment fragment = new OrderUnFinishedMoreFragment();
		fragment.order = order;
		fragment.listener = listener;
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String[] labels = {getString(R.string.cancel_order)};
		return new AlertDialog.Builder(getActivity()).setItems(labels, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (listener != null && order != null && which == 0) {
					listener.onPopupAction(order, ACTION_CANCEL);
				}
			}
		}).create();
	}
}
