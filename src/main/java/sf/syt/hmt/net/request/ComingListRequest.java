package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.request.ComingExpressListRequest;

/**
 * The coming waybills (ComingExpressListRequest) for the hmt lists.
 */
public class ComingListRequest extends ComingExpressListRequest {

	public ComingListRequest(Context context) {
		super(context);
	}

	public void setPageIndex(String pageIndex) {
		setPageNo(pageIndex);
	}
}
