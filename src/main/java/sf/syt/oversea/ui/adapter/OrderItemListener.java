package sf.syt.oversea.ui.adapter;

import sf.syt.oversea.model.bean.MyOrderBean;

/**
 * Row actions of OrderAdapter.
 */
public interface OrderItemListener {
	/** The check box of the row was switched. */
	void onCheck(MyOrderBean order, boolean check);

	/** An action of the row's "more" menu was chosen (OrderUnFinishedMoreFragment.ACTION_*). */
	void onPopupAction(MyOrderBean order, String action);

	/** The waybill number of the row was tapped. */
	void onExpressCodeFetched(MyOrderBean order);
}
