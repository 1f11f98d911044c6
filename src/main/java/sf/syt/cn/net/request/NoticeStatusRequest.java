package sf.syt.cn.net.request;

import android.content.Context;

import sf.syt.hmt.net.request.MarkReadRequest;

/**
 * Reports one notice as read before its page opens (MarkReadRequest).
 */
public class NoticeStatusRequest extends MarkReadRequest {

	public NoticeStatusRequest(Context context) {
		super(context);
	}

	public void setNoticeId(String noticeId) {
		setIds(new String[] { noticeId });
	}
}
