package sf.syt.oversea.ui.adapter;

import sf.syt.oversea.model.bean.ComingExpressBean;

/**
 * Row actions of ComingSignedExpressAdapter: the unsigned row's remark, and delete.
 */
public interface SwipeItemClickListener extends UnSignedSwipeItemClickListener {
	/** The delete button of the row was tapped. */
	void onDelete(ComingExpressBean express);
}
