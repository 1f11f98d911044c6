package sf.syt.cn.net.task;

import android.content.Context;

import sf.syt.cn.net.api.ExpressCancelRequest;
import sf.syt.common.net.Delivery;

/**
 * The order batch operation (ExpressCancelRequest) for the cn unsigned list.
 */
public class BatchOrderTask extends ExpressCancelRequest {

	public BatchOrderTask(Context context) {
		super(context);
	}

	public void setResultListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
