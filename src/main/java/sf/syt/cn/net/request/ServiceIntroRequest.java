package sf.syt.cn.net.request;

import android.content.Context;

import java.util.HashMap;

import sf.syt.common.net.BaseRequest;
import sf.syt.common.util.tools.UserUtils;

/**
 * The pages of one information kind (type "0" service introduction, "4" contraband goods ...): answers a
 * HashMap of page title (in the app's language) to page URL.
 */
public class ServiceIntroRequest extends BaseRequest<HashMap<String, String>> {

	public ServiceIntroRequest(Context context) {
		super(context);
		put("language", UserUtils.getLanguage());
	}

	@Override
	protected String getPath() {
		return "info/url";
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setParam(String type) {
		setType(type);
	}
}
