package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.common.net.Delivery;
import sf.syt.hmt.net.request.ExpressListRequest;

/**
 * The sent waybills (ExpressListRequest) for the oversea list screens.
 */
public class OutExpressRequest extends ExpressListRequest {

	public OutExpressRequest(Context context) {
		super(context);
	}

	public void setResponseListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
