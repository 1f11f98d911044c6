package sf.syt.oversea.ui.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.oversea.model.bean.AddressInfo;

/**
 * Tap on an address: in select mode (request 8) the address is handed back to the caller,
 * otherwise it opens for editing.
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {
	private AddressListActivity activity;

	AddressItemClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row of the pull list.
		position -= ((ListView) parent).getHeaderViewsCount();
		if (activity.addressList == null || position < 0 || position >= activity.addressList.size()) {
			return;
		}
		AddressInfo address = activity.addressList.get(position);
		if (activity.requestMode == 8 && activity.addressMode == AddressMode.SELECT_ADDRESS_MODE) {
			activity.returnSelected(address);
		} else {
			activity.editAddress(address);
		}
	}
}
