package sf.syt.oversea.ui.adapter;

import sf.syt.oversea.model.bean.OutExpressResponseBean;

/**
 * Row actions of ExpressAdapter (unsigned outgoing expresses).
 */
public interface AdapterListener {
	/** The row was tapped. */
	void onItemClick(OutExpressResponseBean.OutExpressBean bean);

	/** The remark button was tapped. */
	void onRemarks(OutExpressResponseBean.OutExpressBean bean);

	/** The call-courier button was tapped. */
	void onCall(OutExpressResponseBean.OutExpressBean bean);
}
