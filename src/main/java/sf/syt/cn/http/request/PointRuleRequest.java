package sf.syt.cn.http.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The rules of the points programme as HTML text. timestamp lets the server skip an unchanged text.
 */
public class PointRuleRequest extends BaseRequest<String> {

	public PointRuleRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "point/rule";
	}

	public void setTimestamp(String timestamp) {
		put("timestamp", timestamp);
	}
}
