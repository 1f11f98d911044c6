package sf.syt.oversea.ui.activity;

import com.sf.activity.R;

import sf.syt.oversea.ui.view.FragmentListener;

/**
 * Shows the number of unfinished orders on the unfinished tab; no orders keep the plain title.
 */
class OrderListener extends FragmentListener {
	private MyOrderActivity activity;

	OrderListener(MyOrderActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onUpdateCount(int count) {
		if (activity.unfilledTv == null) {
			return;
		}
		String title = activity.getString(R.string.unfilled_order);
		activity.unfilledTv.setText(count > 0 ? title + "(" + count + ")" : title);
	}
}
