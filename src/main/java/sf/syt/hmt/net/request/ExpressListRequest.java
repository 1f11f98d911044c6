package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * A page of the member's sent waybills; the fields of the screen's OutExpressRequestBean (memNo, pageNo,
 * pageSize, isSign ...) are sent as parameters. Answers an OutExpressResponseBean.
 */
public class ExpressListRequest extends BaseRequest<Object> {

	public ExpressListRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "express/out/list";
	}

	public void setRequestBean(Object requestBean) {
		putBean(requestBean);
	}
}
