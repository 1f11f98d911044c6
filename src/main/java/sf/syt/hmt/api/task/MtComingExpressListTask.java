package sf.syt.hmt.api.task;

import android.content.Context;

import sf.syt.cn.net.request.ComingExpressListRequest;

/**
 * A page of the coming waybills in the Mt list form. Same parameters as ComingExpressListRequest;
 * answers a MtComingExpressNetBean.
 */
public class MtComingExpressListTask extends ComingExpressListRequest {

	public MtComingExpressListTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "express/coming/mt/list";
	}
}
