package sf.syt.cn.net.task;

import android.content.Context;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.net.Delivery;

/**
 * Changes one order; the fields of the screen's ChangeOrderRequestBean are sent (orderNo, memNo,
 * operationType "2" confirm receipt / "3" cancel, memo, cancleOrderTag). Answers {"status": "0"}.
 */
public class ChangeOrderTask extends BaseRequest<Object> {

	public ChangeOrderTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "order/change";
	}

	public void setResultListener(Delivery<?> listener) {
		setCallback(listener);
	}

	public void setChangeOrderRequest(Object requestBean) {
		putBean(requestBean);
	}
}
