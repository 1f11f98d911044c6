package sf.syt.oversea.net.task;

import android.content.Context;

import sf.syt.cn.net.request.ExpressDeleteRequest;
import sf.syt.common.net.Delivery;

/**
 * Hides coming waybills (the coming waybill batch operation, ExpressDeleteRequest).
 */
public class HideExpressTask extends ExpressDeleteRequest {

	public HideExpressTask(Context context) {
		super(context);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
