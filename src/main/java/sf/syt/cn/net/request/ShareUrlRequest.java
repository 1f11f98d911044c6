/*
 * Share link request on "user/share/url"; setUserInfo puts the member number together with the
 * user name and real name, and the answer is the link as text.
 */
package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * The member's personal share link. Answers the URL.
 */
public class ShareUrlRequest extends BaseRequest<String> {

	public ShareUrlRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "user/share/url";
	}

	public void setUserInfo(String memNo, String userName, String realName) {
		put("memNo", memNo);
		put("userName", userName);
		put("realName", realName);
	}
}
