/*
 * Routes a tap in an address list fragment. The item under the tap is read from the adapter view,
 * and the adapter's mode decides between pick and edit. The address then goes to the fragment's
 * callback. With no callback set, the fragment itself starts the editor, with the address as an
 * extra.
 */
package sf.syt.cn.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;

/**
 * A tap on an address: in select mode it is handed back as the choice, in edit mode it opens in
 * the editor.
 */
public class AddressItemClickListener implements AdapterView.OnItemClickListener {

    private final AddressListFragment fragment;

    public AddressItemClickListener(AddressListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Items that are not an AddressInfo are ignored, so the cast below cannot fail.
        if (!(item instanceof AddressInfo)) {
            return;
        }
        AddressInfo address = (AddressInfo) item;
        boolean select = fragment.addressAdapter.getAddressMode() == AddressMode.SELECT_ADDRESS_MODE;
        // Without a callback the mode is not consulted, so every tap opens the editor. When the
        // fragment's activity is also null, the tap does nothing.
        if (fragment.callback != null) {
            if (select) {
                fragment.callback.onAddressSelected(address);
            } else {
                fragment.callback.onAddressEdit(address);
            }
        } else if (fragment.activity != null) {
            Intent intent = new Intent(fragment.activity, EditAddressActivity.class);
            intent.putExtra("address_info", address);
            fragment.startActivity(intent);
        }
    }
}
