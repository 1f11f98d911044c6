package sf.syt.cn.net.request;

import android.content.Context;

/**
 * The stores the member follows and, when a position is given, the stores near it (nearest first).
 * Answers {"storeList": [followed StoreInfo], "nearList": [near StoreInfo], "total": "n"} (see StorePageRequest).
 */
public class StoreListRequest extends StorePageRequest {

	public StoreListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/attention/list";
	}

	public void setParams(String memNo, int pageNo, int pageSize, String latitude, String longitude) {
		put("memNo", memNo);
		put("pageNo", pageNo);
		put("pageSize", pageSize);
		put("latitude", latitude);
		put("longitude", longitude);
	}
}
