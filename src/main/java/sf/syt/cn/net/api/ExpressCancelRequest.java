package sf.syt.cn.net.api;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * One operation on several orders of the member: type "0" delete (hide) them, "1" only report their state;
 * status "2" marks them signed. Answers {"status": "0", "orders": [{"orderNo": ..., "orderStatus": ...}]}.
 */
public class ExpressCancelRequest extends BaseRequest<Object> {

	public ExpressCancelRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "express/out/batch";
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

	public void setOrderNos(String[] orderNos) {
		put("orderNos", orderNos);
	}
}
