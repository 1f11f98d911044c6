package sf.syt.cn.ui.view;

/**
 * Told by the coming-express list how many parcels it holds.
 */
public interface ComingExpressCallback {

	/**
	 * The total of the list, as text (e.g. "3").
	 */
	void onTotalRecord(String totalRecord);
}
