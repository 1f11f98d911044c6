package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Gives the logged-in member a new user name. The server answers the updated member; the screens
 * only need to know it succeeded.
 */
public class ModifyUserNameRequest extends BaseRequest<String> {

	public ModifyUserNameRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/name/modify";
	}

	public void setParams(String memNo, String userName) {
		put("memNo", memNo);
		put("userName", userName);
	}
}
