package sf.syt.oversea.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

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
		// Positions count the header row of the pull list.
		position -= ((ListView) parent).getHeaderViewsCount();
		if (fragment.expressList == null || position < 0 || position >= fragment.expressList.size()) {
			return;
		}
		fragment.openWaybillDetail(fragment.expressList.get(position));
	}
}
