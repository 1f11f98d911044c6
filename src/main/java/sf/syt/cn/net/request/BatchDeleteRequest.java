package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.common.net.BaseRequest;

/**
 * Deletes notices of one kind (type "0" express, "3" other). Answers {"status": "0"} together with the
 * first page of the member's remaining notices of that kind (the MessageNoticeResponseBean members).
 */
public class BatchDeleteRequest extends BaseRequest<Object> {

	public BatchDeleteRequest(Context context) {
		super(context);
	}

	@Override
	protected String getPath() {
		return "message/notice/delete";
	}

	public void setMemNo(String memNo) {
		put("memNo", memNo);
	}

	public void setType(String type) {
		put("type", type);
	}

	public void setNoticeIds(String[] noticeIds) {
		put("noticeIds", noticeIds);
	}

	public void setIds(String[] noticeIds) {
		setNoticeIds(noticeIds);
	}
}
