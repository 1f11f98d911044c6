package sf.syt.hmt.api.task;

import android.content.Context;

import sf.syt.cn.net.request.NoticeListRequest;

/**
 * A page of the member's notices (NoticeListRequest).
 */
public class MessageNoticeListTask extends NoticeListRequest {

	public MessageNoticeListTask(Context context) {
		super(context);
	}
}
