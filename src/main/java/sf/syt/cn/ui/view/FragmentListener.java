package sf.syt.cn.ui.view;

/**
 * Told by the unsigned outgoing list how many parcels it holds.
 */
public interface FragmentListener {

	void onTotalRecord(String totalRecord);
}
