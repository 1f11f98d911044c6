package sf.syt.hmt.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.hmt.model.bean.AddressInfo;

/**
 * Tap on an address: in select mode the address is handed back to the caller, otherwise it opens
 * in the address editor.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {
	private AddressListActivity activity;

	public AddressItemClickListener(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own adapter accounts for any header row of the pull list.
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof AddressInfo)) {
			return;
		}
		if (activity.addressMode == AddressMode.SELECT_ADDRESS_MODE) {
			activity.returnSelectedAddress((AddressInfo) item);
		} else {
			activity.openEditAddress((AddressInfo) item);
		}
	}
}
