package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * One service store with the member's follow/praise state. Answers a StoreInfo.
 */
public class StoreDetailRequest extends BaseRequest<Object> {

	public StoreDetailRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/detail";
	}

	public void setParams(String memNo, String storeId) {
		put("memNo", memNo);
		put("storeId", storeId);
	}
}
