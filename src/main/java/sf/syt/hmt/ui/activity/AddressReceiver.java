/*
 * Reacts to address broadcasts for the owning address list. An update action reloads page one. A
 * delete action removes every entry whose address id matches the deleted one, then refreshes the
 * adapter, rewrites the cache for the current address type, updates the manager visibility and
 * toggles the empty tip.
 */
package sf.syt.hmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.Iterator;

import sf.syt.hmt.model.bean.AddressInfo;

/**
 * Address book changes: an edited or added address reloads the first page; a deleted one
 * ("address_info") is dropped from the list and its cache.
 */
public class AddressReceiver extends BroadcastReceiver {
	private AddressListActivity activity;

	public AddressReceiver(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_update_address_list".equals(action)) {
			activity.loadFirstPage();
		} else if ("action_delete_address".equals(action)) {
			AddressInfo deleted = intent.getParcelableExtra("address_info");
			// Without a parcelled address there is nothing to match, so the list stays as it is.
			if (deleted == null) {
				return;
			}
			// Removing through the iterator avoids a ConcurrentModificationException and drops
			// every entry carrying that id.
			Iterator<AddressInfo> it = activity.addressList.iterator();
			while (it.hasNext()) {
				if (TextUtils.equals(it.next().getUserAddressId(), deleted.getUserAddressId())) {
					it.remove();
				}
			}
			activity.addressAdapter.notifyDataSetChanged();
			activity.saveAddressCache(activity.addressType);
			activity.updateManagerVisibility(activity.addressType);
			activity.noInfoTip.setVisibility(activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}
}
