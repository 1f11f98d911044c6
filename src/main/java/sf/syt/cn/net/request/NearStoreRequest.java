package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Service stores of a city near an address (or district code), optionally of one store type/category.
 * Answers a NearServiceStoreResponse.
 */
public class NearStoreRequest extends BaseRequest<Object> {

	public NearStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/search";
	}

	public void setParams(String cityCode, String pageNo, String pageSize, String address, String adCode, String serviceStoreType, String serviceCategory) {
		put("cityCode", cityCode);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
		put("address", address);
		put("adCode", adCode);
		put("serviceStoreType", serviceStoreType);
		put("serviceCategory", serviceCategory);
	}
}
