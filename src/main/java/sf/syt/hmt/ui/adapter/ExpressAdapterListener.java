package sf.syt.hmt.ui.adapter;

import sf.syt.hmt.model.bean.OutExpressResponseBean;

/**
 * Row actions of the sent-express list.
 */
public interface ExpressAdapterListener {
	void onItemClick(OutExpressResponseBean.OutExpressBean bean);

	void onItemDelete(OutExpressResponseBean.OutExpressBean bean);

	void onRemarks(OutExpressResponseBean.OutExpressBean bean);

	void onCall(OutExpressResponseBean.OutExpressBean bean);

	/** isFav: the new state asked for. */
	void onFav(OutExpressResponseBean.OutExpressBean bean, boolean isFav);
}
