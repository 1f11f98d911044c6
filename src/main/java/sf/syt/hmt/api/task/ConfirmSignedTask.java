package sf.syt.hmt.api.task;

import android.content.Context;

import sf.syt.cn.net.request.ExpressDeleteRequest;

/**
 * Deletes or confirms coming waybills (the coming waybill batch operation, ExpressDeleteRequest).
 */
public class ConfirmSignedTask extends ExpressDeleteRequest {

	public ConfirmSignedTask(Context context) {
		super(context);
	}
}
