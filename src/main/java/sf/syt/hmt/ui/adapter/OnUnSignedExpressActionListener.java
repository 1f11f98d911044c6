package sf.syt.hmt.ui.adapter;

/**
 * Actions of the unsigned received-express list adapter.
 */
public interface OnUnSignedExpressActionListener {
	void updateTotalCount(String totalCount);
}
