package sf.syt.oversea.ui.adapter;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Row actions of ComingSignedExpressAdapter.
 */
public interface SwipeItemClickListener {
	/** The delete button of the row was tapped. */
	void onDelete(ComingExpressBean express);

	/** The remark button of the row was tapped. */
	void onRemark(ComingExpressBean express);
}
