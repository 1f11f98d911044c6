package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.request.ExpressDeleteRequest;

/**
 * Confirms or deletes coming waybills (the coming waybill batch operation, ExpressDeleteRequest).
 */
public class ConfirmWaybillRequest extends ExpressDeleteRequest {

	public ConfirmWaybillRequest(Context context) {
		super(context);
	}
}
