package sf.syt.hmt.ui.adapter;

import android.content.Context;

import java.util.List;

import sf.syt.hmt.model.bean.StoreInfo;

/**
 * The followed stores to pick a store from; rows as in the near store list.
 */
public class AttentionStoreAdapter extends NearStoreAdapter {

	public AttentionStoreAdapter(Context context, List<StoreInfo> stores) {
		super(context, stores);
	}
}
