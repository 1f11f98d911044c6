package sf.syt.cn.net.request;

import android.content.Context;

/**
 * Deletes one notice (BatchDeleteRequest with a single id).
 */
public class DeleteNoticeRequest extends BatchDeleteRequest {

	public DeleteNoticeRequest(Context context) {
		super(context);
	}

	public void setNoticeId(String noticeId) {
		setNoticeIds(new String[] { noticeId });
	}
}
