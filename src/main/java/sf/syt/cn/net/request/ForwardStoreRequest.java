package sf.syt.cn.net.request;

import android.content.Context;

/**
 * The stores a coming waybill can be forwarded to.
 * Answers {"storeList": [StoreInfo], "total": "n"} (see StorePageRequest).
 */
public class ForwardStoreRequest extends StorePageRequest {

	public ForwardStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "store/forward/list";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setWaybillNo(String waybillNo) {
		put("waybillNo", waybillNo);
	}

	public void setPageIndex(String pageNo) {
		put("pageNo", pageNo);
	}

	public void setPageSize(String pageSize) {
		put("pageSize", pageSize);
	}
}
