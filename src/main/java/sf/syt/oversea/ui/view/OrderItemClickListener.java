package sf.syt.oversea.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * Tap on a finished order: opens its order detail.
 */
class OrderItemClickListener implements AdapterView.OnItemClickListener {
	private FinishedOrderFragment fragment;

	OrderItemClickListener(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row of the pull list.
		position -= ((ListView) parent).getHeaderViewsCount();
		if (fragment.orders == null || position < 0 || position >= fragment.orders.size()) {
			return;
		}
		fragment.openOrderDetail(fragment.orders.get(position).orderNo);
	}
}
