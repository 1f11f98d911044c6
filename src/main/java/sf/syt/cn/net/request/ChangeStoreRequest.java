package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Lets the member choose another store for a coming waybill. Answers {"status": "0"}.
 */
public class ChangeStoreRequest extends BaseRequest<Object> {

	public ChangeStoreRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "express/coming/store/change";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setWaybillNo(String waybillNo) {
		put("waybillNo", waybillNo);
	}
}
