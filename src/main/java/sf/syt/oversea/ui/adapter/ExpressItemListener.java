package sf.syt.oversea.ui.adapter;

import sf.syt.oversea.model.bean.OutExpressResponseBean.OutExpressBean;

/**
 * Row actions of SignedExpressAdapter (signed outgoing expresses).
 */
public interface ExpressItemListener {
	/** The star of the row was switched. */
	void onStaredChanged(OutExpressBean express);

	/** An action of the row's "more" menu was chosen (ExpressMoreFragment.ACTION_*). */
	void onPopupAction(OutExpressBean express, String action);
}
