package sf.syt.oversea.ui.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Tap on a signed incoming express: opens its waybill detail.
 */
class SignedItemClickListener implements AdapterView.OnItemClickListener {
	private ComingSignedExpressFragment fragment;

	SignedItemClickListener(ComingSignedExpressFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.expressList == null || position < 0 || position >= fragment.expressList.size()) {
			return;
		}
		fragment.openWaybillDetail(fragment.expressList.get(position));
	}
}
