package sf.syt.hmt.ui.adapter;

import sf.syt.hmt.model.bean.OutExpressResponseBean;

/**
 * Row actions of the signed sent-express list.
 */
public interface SignedExpressListener {
	void onDeleteClick(OutExpressResponseBean.OutExpressBean express);
}
