/*
 * Point summary request on "point/summary", keyed by the member number alone; the answer is typed
 * as UserPointInfo, while paged point records come from PointDetailQueryTask.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.cn.model.bean.UserPointInfo;
import sf.syt.common.net.BaseRequest;

/**
 * The member's points (UserPointInfo).
 */
public class QueryPointTask extends BaseRequest<UserPointInfo> {

	public QueryPointTask(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "point/summary";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
