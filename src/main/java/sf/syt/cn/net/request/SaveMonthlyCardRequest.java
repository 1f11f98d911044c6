package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Adds or updates (when it has an id) a monthly account card of the member; the MonthlyCardInfo is sent as
 * "card". Answers {"status": "0"}.
 */
public class SaveMonthlyCardRequest extends BaseRequest<String> {

	public SaveMonthlyCardRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "card/monthly/save";
	}

	public void setCardInfo(Object card) {
		put("card", card);
	}
}
