package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Number of unread messages of the member. Answers the count as text ("3").
 */
public class MessageCountRequest extends BaseRequest<String> {

	public MessageCountRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "message/unread/count";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}
}
