package sf.syt.oversea.ui.adapter;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Row action of ComingUnSignedExpressAdapter.
 */
public interface UnSignedSwipeItemClickListener {
	/** The remark button of the row was tapped. */
	void onRemark(ComingExpressBean express);
}
