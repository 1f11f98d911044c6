package sf.syt.cn.http.request;

import android.content.Context;

import java.util.List;

import sf.syt.cn.model.bean.MonthlyCardInfo;
import sf.syt.common.net.BaseRequest;

/**
 * The monthly account cards bound to the member. Answers a list of MonthlyCardInfo.
 */
public class QueryMonthlyCardsRequest extends BaseRequest<List<MonthlyCardInfo>> {

	public QueryMonthlyCardsRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "card/monthly/list";
	}

	public void setMemberNo(String memNo) {
		put("memNo", memNo);
	}
}
