package sf.syt.oversea.net.task;

import android.content.Context;

import sf.syt.cn.net.request.ComingExpressListRequest;

/**
 * The coming waybills (ComingExpressListRequest) for the oversea lists.
 */
public class ComingExpressListTask extends ComingExpressListRequest {

	public ComingExpressListTask(Context context) {
		super(context);
	}
}
