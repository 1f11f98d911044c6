package sf.syt.hmt.ui.adapter;

import sf.syt.hmt.model.bean.MyOrderBean;

/**
 * Row actions of the unfinished order list.
 */
public interface UnFinishedOrderListener {
	void onCancelOrderClickListener(MyOrderBean orderBean);
}
