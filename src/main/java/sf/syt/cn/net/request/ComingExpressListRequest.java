package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * A page of the waybills coming to the member; type or signStatus "0" not yet signed, "1" signed.
 * Answers a ComingExpressNetBean.
 */
public class ComingExpressListRequest extends BaseRequest<Object> {

	public ComingExpressListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "express/coming/list";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setPageNo(String pageNo) {
		put("pageNo", pageNo);
	}

	public void setPageSize(String pageSize) {
		put("pageSize", pageSize);
	}

	public void setType(String type) {
		put("signStatus", type);
	}

	public void setSignStatus(String signStatus) {
		put("signStatus", signStatus);
	}
}
