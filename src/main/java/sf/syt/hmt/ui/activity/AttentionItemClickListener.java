package sf.syt.hmt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * Tap on a followed store: opens its detail. When choosing a store to forward a parcel to, the
 * detail opens in pick mode (pick_store 9) with the waybill number.
 */
public class AttentionItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	private ChooseForwardServiceStoreActivity forwardActivity;

	public AttentionItemClickListener(ChooseServiceStoreActivity activity) {
		this.activity = activity;
	}

	public AttentionItemClickListener(ChooseForwardServiceStoreActivity activity) {
		this.activity = activity;
		this.forwardActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof StoreInfo) {
			// The waybill number is read now: the screen sets it after binding this listener.
			openStoreDetail(activity, (StoreInfo) item, forwardActivity != null,
					forwardActivity == null ? null : forwardActivity.waybillNo);
		}
	}

	/** Opens the store's detail; in pick mode with pick_store 9 and the waybill number. */
	static void openStoreDetail(Activity activity, StoreInfo store, boolean pickStore, String waybillNo) {
		Intent intent = new Intent(activity, StoreDetailActivity.class);
		intent.putExtra("store_id", store.getId());
		if (pickStore) {
			intent.putExtra("pick_store", 9);
			intent.putExtra("waybillNo", waybillNo);
		}
		activity.startActivity(intent);
	}
}
