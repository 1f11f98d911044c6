package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Has a coming waybill delivered to (picked up at) the given store; the store bean is sent as "store".
 * Answers nothing.
 */
public class PickStoreRequest extends BaseRequest<String> {

	public PickStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/pick";
	}

	public void setParams(String memNo, String waybillNo, Object storeInfo) {
		setParams(memNo, waybillNo, null, storeInfo);
	}

	/** type: "1" deliver to the store */
	public void setParams(String memNo, String waybillNo, String type, Object storeInfo) {
		put("memNo", memNo);
		put("waybillNo", waybillNo);
		put("type", type);
		put("store", storeInfo);
	}
}
