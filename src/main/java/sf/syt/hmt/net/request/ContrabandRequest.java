package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.request.ServiceIntroRequest;

/**
 * The pages of one information kind (ServiceIntroRequest).
 */
public class ContrabandRequest extends ServiceIntroRequest {

	public ContrabandRequest(Context context) {
		super(context);
	}
}
