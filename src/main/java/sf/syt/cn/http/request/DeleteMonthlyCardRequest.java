package sf.syt.cn.http.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Unbinds a monthly account card from the member. Answers {"status": "0"}.
 */
public class DeleteMonthlyCardRequest extends BaseRequest<String> {

	public DeleteMonthlyCardRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "card/monthly/delete";
	}

	public void setParams(String memNo, String cardId) {
		put("memNo", memNo);
		put("cardId", cardId);
	}
}
