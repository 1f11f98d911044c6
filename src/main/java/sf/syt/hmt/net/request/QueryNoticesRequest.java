package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.cn.net.request.NoticeListRequest;

/**
 * A page of the member's notices (NoticeListRequest).
 */
public class QueryNoticesRequest extends NoticeListRequest {

	public QueryNoticesRequest(Context context) {
		super(context);
	}
}
