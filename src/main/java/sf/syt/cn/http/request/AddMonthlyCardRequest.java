package sf.syt.cn.http.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Binds a monthly account card to the member; the MonthlyCardInfo is sent as "card". Answers {"status": "0"}.
 */
public class AddMonthlyCardRequest extends BaseRequest<String> {

	public AddMonthlyCardRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "card/monthly/bind";
	}

	public void setCardInfo(Object card) {
		put("card", card);
	}
}
