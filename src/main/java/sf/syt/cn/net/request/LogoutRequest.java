package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Ends the member's session on the server. Answers nothing (data null).
 */
public class LogoutRequest extends BaseRequest<String> {

	public LogoutRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/logout";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setMemberNo(String memberNo) {
		setMemNo(memberNo);
	}
}
