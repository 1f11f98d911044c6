/*
 * Listens for two broadcast actions on behalf of one address list fragment. The update action
 * reloads page one. The delete action removes one address by id from the fragment's list, then
 * rewrites that type's cache and redraws.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

import sf.syt.cn.model.bean.AddressInfo;

/**
 * "action_update_address_list" (an address was saved) reloads the first page; "action_delete_address"
 * drops the deleted address from this list when the type matches.
 */
public class AddressUpdateReceiver extends BroadcastReceiver {

    private final AddressListFragment fragment;

    public AddressUpdateReceiver(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("action_update_address_list".equals(action)) {
            fragment.reloadFirstPage();
        } else if ("action_delete_address".equals(action)) {
            // Each fragment holds one address type, so a delete for another type leaves this list
            // alone. TextUtils.equals also treats two nulls as equal.
            if (!TextUtils.equals(intent.getStringExtra("type"), fragment.addressType)) {
                return;
            }
            AddressInfo deleted = intent.getParcelableExtra("address_info");
            if (deleted == null) {
                return;
            }
            // Entries are compared by user address id, since the address from the intent need not
            // be the same object as the list entry. Every entry with that id is removed, and the
            // iterator's remove avoids a ConcurrentModificationException.
            Iterator<AddressInfo> it = fragment.addressList.iterator();
            boolean removed = false;
            while (it.hasNext()) {
                AddressInfo info = it.next();
                if (TextUtils.equals(info.getUserAddressId(), deleted.getUserAddressId())) {
                    it.remove();
                    removed = true;
                }
            }
            // The cache is written and the view redrawn only when at least one entry was removed.
            if (removed) {
                fragment.saveAddressesToCache(fragment.addressType);
                fragment.refreshView();
            }
        }
    }
}
