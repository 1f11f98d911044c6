/*
 * Handles the cancel button of the delete-address confirmation by dismissing the dialog, which
 * leaves the address list as it was.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import sf.syt.common.widget.dialog.AlertDialogBuilder;

/**
 * "Cancel" in the delete-address dialog: closes it and keeps the address.
 */
public class DeleteDialogCancelListener implements View.OnClickListener {

    private final AddressListFragment fragment;
    private final AlertDialogBuilder dialog;

    public DeleteDialogCancelListener(AddressListFragment fragment, AlertDialogBuilder dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing is the whole action here; in this package, only the confirm listener asks the
        // fragment to delete.
        dialog.dismiss();
    }
}
