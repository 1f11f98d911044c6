/*
 * Handles the confirm button of the delete-address dialog: it closes the dialog it was built with
 * and hands the address captured at construction to the fragment for deletion.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "OK" in the delete-address dialog: closes it and deletes the address.
 */
public class DeleteDialogConfirmListener implements View.OnClickListener {

    private final AddressListFragment fragment;
    private final AlertDialogBuilder dialog;
    private final AddressInfo address;

    public DeleteDialogConfirmListener(AddressListFragment fragment, AlertDialogBuilder dialog, AddressInfo address) {
        this.fragment = fragment;
        this.dialog = dialog;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the delete call, so it no longer covers the screen while
        // the fragment deletes.
        dialog.dismiss();
        fragment.deleteAddress(address);
    }
}
