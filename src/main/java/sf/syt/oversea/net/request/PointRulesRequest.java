package sf.syt.oversea.net.request;

import android.content.Context;

import sf.syt.cn.http.request.PointRuleRequest;

/**
 * The rules of the points programme (PointRuleRequest).
 */
public class PointRulesRequest extends PointRuleRequest {

	public PointRulesRequest(Context context) {
		super(context);
	}
}
