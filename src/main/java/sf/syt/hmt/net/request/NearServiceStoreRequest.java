package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Service stores of a city, nearest to the position first, optionally of one store type/category.
 * Answers a NearServiceStoreResponse.
 */
public class NearServiceStoreRequest extends BaseRequest<Object> {

	public NearServiceStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/near";
	}

	public void setParams(String cityCode, String pageNo, String pageSize, String latitude, String longitude, String serviceStoreType, String serviceCategory) {
		put("cityCode", cityCode);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
		put("latitude", latitude);
		put("longitude", longitude);
		put("serviceStoreType", serviceStoreType);
		put("serviceCategory", serviceCategory);
	}
}
