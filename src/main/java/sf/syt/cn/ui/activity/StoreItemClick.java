package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;

import sf.syt.cn.model.bean.StoreInfo;

/**
 * Opens a store's detail page for picking it as the place to collect a waybill.
 */
final class StoreItemClick {

    private StoreItemClick() {
    }

    static void openForPick(Context context, StoreInfo store, String waybillNo) {
        if (store == null) {
            return;
        }
        Intent intent = new Intent(context, StoreDetailActivity.class);
        intent.putExtra("store_id", store.getId());
        intent.putExtra("pick_store", 9);
        intent.putExtra("waybillNo", waybillNo);
        context.startActivity(intent);
    }
}
