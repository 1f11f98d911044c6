package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.request.ExpressDeleteRequest;

/**
 * Deletes or confirms coming waybills (the coming waybill batch operation, ExpressDeleteRequest).
 */
public class WaybillActionRequest extends ExpressDeleteRequest {

	public WaybillActionRequest(Context context) {
		super(context);
	}
}
