package sf.syt.hmt.ui.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * Tap on a nearby store: opens its detail. When choosing a store to forward a parcel to, the
 * detail opens in pick mode with the waybill number.
 */
public class NearItemClickListener implements AdapterView.OnItemClickListener {
	private Activity activity;
	private ChooseForwardServiceStoreActivity forwardActivity;

	public NearItemClickListener(ChooseServiceStoreActivity activity) {
		this.activity = activity;
	}

	public NearItemClickListener(ChooseForwardServiceStoreActivity activity) {
		this.activity = activity;
		this.forwardActivity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own adapter accounts for any header row of the pull list.
		Object item = parent.getAdapter().getItem(position);
		if (item instanceof StoreInfo) {
			AttentionItemClickListener.openStoreDetail(activity, (StoreInfo) item, forwardActivity != null,
					forwardActivity == null ? null : forwardActivity.waybillNo);
		}
	}
}
