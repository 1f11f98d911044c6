/*
 * Reacts to two address broadcasts on the activity's list. A saved address reloads page 1. A
 * deleted address is removed in place, and the cache and the views are brought in line.
 */
package sf.syt.oversea.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import java.util.Iterator;

import sf.syt.oversea.model.bean.AddressInfo;

/**
 * Keeps the address book current: "action_update_address_list" (an address was saved) reloads
 * the first page; "action_delete_address" takes the deleted address ("address_info") off the
 * list and the cache.
 */
class AddressUpdateReceiver extends BroadcastReceiver {
	private AddressListActivity activity;

	AddressUpdateReceiver(AddressListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("action_update_address_list".equals(action)) {
			activity.loadFirstPage();
		} else if ("action_delete_address".equals(action)) {
			// The deleted address arrives as a Parcelable; with none, or with no list yet, nothing
			// changes.
			AddressInfo deleted = intent.getParcelableExtra("address_info");
			if (deleted == null || activity.addressList == null) {
				return;
			}
			// Matches by user address id with TextUtils.equals, so two null ids also match. Only
			// the first match is removed.
			Iterator<AddressInfo> iterator = activity.addressList.iterator();
			while (iterator.hasNext()) {
				if (TextUtils.equals(iterator.next().getUserAddressId(), deleted.getUserAddressId())) {
					iterator.remove();
					break;
				}
			}
			// After the removal the adapter, the cache for this address type, the empty tip and
			// the manager bar follow the shortened list.
			activity.addressAdapter.notifyDataSetChanged();
			activity.saveAddresses(activity.addressType);
			activity.noInfoTipView.setVisibility(activity.addressList.isEmpty() ? View.VISIBLE : View.GONE);
			activity.updateManagerVisibility(activity.addressType);
		}
	}
}
