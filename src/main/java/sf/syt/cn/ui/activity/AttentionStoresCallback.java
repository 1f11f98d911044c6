/*
 * Fills the store chooser's two lists from one response map. The stores under "storeList" and
 * "nearList" replace the activity's followed and nearby lists, and both loaded flags are set. Each
 * block's visibility and adapter are then updated.
 */
package sf.syt.cn.ui.activity;

import android.view.View;

import java.util.HashMap;

import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.cn.net.request.ResultCallback;

/**
 * The followed and nearby stores: both lists are replaced and each block shows only when it has
 * stores.
 */
public class AttentionStoresCallback extends ResultCallback<HashMap<String, Object>> {

    private final ChooseServiceStoreActivity activity;

    public AttentionStoresCallback(ChooseServiceStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onSuccess(HashMap<String, Object> data) {
        activity.hideLoading();
        activity.attentionStores.clear();
        activity.attentionStores.addAll(MapLists.strictListOf(data, "storeList", StoreInfo.class));
        activity.nearStores.clear();
        activity.nearStores.addAll(MapLists.strictListOf(data, "nearList", StoreInfo.class));
        // Both flags are set together because this one answer carries both lists.
        activity.attentionLoaded = true;
        activity.nearLoaded = true;
        // An empty list hides its block. For example, no followed stores and three nearby ones
        // leave only the nearby block visible.
        activity.attentionLayout.setVisibility(activity.attentionStores.isEmpty() ? View.GONE : View.VISIBLE);
        activity.nearLayout.setVisibility(activity.nearStores.isEmpty() ? View.GONE : View.VISIBLE);
        activity.attentionAdapter.notifyDataSetChanged();
        activity.nearAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFailure(String errorMessage) {
        activity.hideLoading();
        activity.showToast(errorMessage);
    }
}
