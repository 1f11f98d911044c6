package sf.syt.oversea.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a finished order: opens its order detail.
 */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private FinishedOrderFragment fragment;

	CouponItemClickListener(FinishedOrderFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.orders == null || position < 0 || position >= fragment.orders.size()) {
			return;
		}
		fragment.openOrderDetail(fragment.orders.get(position).orderNo);
	}
}
