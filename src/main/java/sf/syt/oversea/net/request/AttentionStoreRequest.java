package sf.syt.oversea.net.request;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import sf.syt.cn.net.request.StoreListRequest;
import sf.syt.oversea.model.bean.StoreInfo;

/**
 * The followed and near stores (StoreListRequest) with the oversea store bean in the lists.
 */
public class AttentionStoreRequest extends StoreListRequest {

	public AttentionStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected Type storeListType() {
		return new TypeToken<ArrayList<StoreInfo>>() {
		}.getType();
	}
}
