package sf.syt.hmt.net.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import sf.syt.cn.net.request.StoreListRequest;
import sf.syt.hmt.model.bean.StoreInfo;

/**
 * The followed and near stores (StoreListRequest) with the hmt store bean in the lists.
 */
public class AttentionStoreListRequest extends StoreListRequest {

	public AttentionStoreListRequest(Context context) {
		super(context);
	}

	@Override
	protected Type storeListType() {
		return new TypeToken<ArrayList<StoreInfo>>() {
		}.getType();
	}
}
