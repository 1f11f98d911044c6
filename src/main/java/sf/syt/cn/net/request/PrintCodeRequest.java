package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The code that prints an order's waybill at a self-service terminal. Answers the code.
 */
public class PrintCodeRequest extends BaseRequest<String> {

	public PrintCodeRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/print/code";
	}

	public void setOrderNumber(String orderNo) {
		put("orderNo", orderNo);
	}

	public void setMemberNo(String memNo) {
		put("memNo", memNo);
	}
}
