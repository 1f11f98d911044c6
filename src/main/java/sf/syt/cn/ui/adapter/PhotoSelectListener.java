package sf.syt.cn.ui.adapter;

/**
 * Told how many photos are picked after each pick or un-pick.
 */
public interface PhotoSelectListener {

	void onSelectChanged(int count);
}
