package sf.syt.oversea.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A long press on an address asks to confirm its deletion.
 */
class AddressItemLongClickListener implements AdapterView.OnItemLongClickListener {
	private AddressListActivity activity;

	AddressItemLongClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row of the pull list.
		position -= ((ListView) parent).getHeaderViewsCount();
		if (activity.addressList == null || position < 0 || position >= activity.addressList.size()) {
			return false;
		}
		activity.showDeleteDialog(activity.addressList.get(position));
		return true;
	}
}
