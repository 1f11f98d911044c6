package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Changes the logged-in member's password: the old one is checked, the new one replaces it.
 * Answers nothing.
 */
public class ModifyPasswordRequest extends BaseRequest<String> {

	public ModifyPasswordRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/password/modify";
	}

	public void setParams(String memNo, String oldPassword, String newPassword) {
		put("memNo", memNo);
		put("oldPassword", oldPassword);
		put("newPassword", newPassword);
	}
}
