package sf.syt.cn.ui.adapter;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * Buttons of an incoming parcel row.
 */
public interface ItemCallback {

	/** Move the parcel to another store (offered when the parcel may change store). */
	void onChangeStore(ComingExpressBean bean);

	/** Show the pictures the courier took (offered when there are some). */
	void onShowImages(ComingExpressBean bean);

	/** Write or change the user's remark on the waybill. */
	void onEditRemark(ComingExpressBean bean);
}
