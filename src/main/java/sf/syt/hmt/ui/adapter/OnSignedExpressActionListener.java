package sf.syt.hmt.ui.adapter;

import sf.syt.hmt.model.bean.MtComingExpressBean;

/**
 * Row actions of the signed received-express list.
 */
public interface OnSignedExpressActionListener extends OnUnSignedExpressActionListener {
	void deleteWaybill(MtComingExpressBean bean);

	void confirmSigned(MtComingExpressBean bean);

	void onWaybillDetail(MtComingExpressBean bean);
}
