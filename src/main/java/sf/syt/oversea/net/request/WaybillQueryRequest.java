package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The route of one waybill; memNo (when logged in) lets the server show the member's own details.
 * Answers a WaybillDetailBean; a waybill of an unknown type is an HTTP 500.
 */
public class WaybillQueryRequest extends BaseRequest<Object> {

	public WaybillQueryRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "waybill/route";
	}

	public void setParams(String waybillNo, String memNo, String bizType) {
		put("waybillNo", waybillNo);
		put("memNo", memNo);
		put("bizType", bizType);
	}

	public void setWaybillNo(String waybillNo) {
		put("waybillNo", waybillNo);
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	/** where the query was started from */
	public void setFrom(String source) {
		put("source", source);
	}
}
