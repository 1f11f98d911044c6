package sf.syt.hmt.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Marks notices of one kind (type "0" express, "3" other) as read. Answers {"status": "0"}.
 */
public class MarkReadRequest extends BaseRequest<Object> {

	public MarkReadRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "message/notice/read";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setIds(String[] noticeIds) {
		put("noticeIds", noticeIds);
	}
}
