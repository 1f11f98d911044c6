package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * One operation on several coming waybills of the member: type "0" delete (hide) them, "1" confirm them as
 * received; status, when given, is the new state to record. Answers {"status": "0"}.
 */
public class ExpressDeleteRequest extends BaseRequest<Object> {

	public ExpressDeleteRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "express/coming/batch";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setStatus(String status) {
		put("status", status);
	}

	public void setWaybillNos(String[] waybillNos) {
		put("waybillNos", waybillNos);
	}
}
