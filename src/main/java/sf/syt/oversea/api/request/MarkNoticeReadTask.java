package sf.syt.oversea.api.request;

import android.content.Context;

import sf.syt.common.net.Delivery;
import sf.syt.hmt.net.request.MarkReadRequest;

/**
 * Marks notices as read (MarkReadRequest).
 */
public class MarkNoticeReadTask extends MarkReadRequest {

	public MarkNoticeReadTask(Context context) {
		super(context);
	}

	public void setNoticeIds(String[] noticeIds) {
		setIds(noticeIds);
	}

	public void setNoticeId(String noticeId) {
		setIds(new String[] { noticeId });
	}

	/** the read state to record ("0" is sent by the express list) */
	public void setStatus(String status) {
		put("status", status);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
