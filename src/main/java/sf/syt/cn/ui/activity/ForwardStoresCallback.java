/*
 * Receives the stores a waybill can be forwarded to, parsed from the "storeList" entry of the
 * response map. They fill the nearby block only if that block has not yet loaded its own list.
 * Loading is hidden on both outcomes, and a failure message is shown as a toast.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Stores the waybill can be forwarded to. Until the nearby list has loaded they are shown in the
 * nearby block.
 */
public class ForwardStoresCallback extends ResultCallback<HashMap<String, Object>> {

    private final ChooseServiceStoreActivity activity;

    public ForwardStoresCallback(ChooseServiceStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HashMap<String, Object> data) {
        activity.hideLoading();
        List<StoreInfo> stores = MapLists.listOf(data, "storeList", StoreInfo.class);
        // Once nearLoaded is set, the result is dropped; an empty result never clears stores
        // already shown.
        if (!activity.nearLoaded && !stores.isEmpty()) {
            activity.nearStores.clear();
            activity.nearStores.addAll(stores);
            activity.nearLayout.setVisibility(View.VISIBLE);
            // The block is made visible before the adapter is told the list changed.
            activity.nearAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
