package sf.syt.cn.ui.adapter;

import sf.syt.cn.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * Buttons of an outgoing parcel row.
 */
public interface OutExpressActionListener {

	/** Cancel the order (only before a courier has picked it up). */
	void onCancelOrder(OutExpressBean bean);

	/** Ask the server for the order's current state. */
	void onQueryStatus(OutExpressBean bean);

	/** Write or change the user's remark on the waybill. */
	void onEditRemark(OutExpressBean bean);
}
