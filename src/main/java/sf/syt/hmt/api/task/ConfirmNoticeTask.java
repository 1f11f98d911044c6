package sf.syt.hmt.api.task;

import android.content.Context;

import sf.syt.cn.net.request.BatchDeleteRequest;

/**
 * Deletes notices of one kind (BatchDeleteRequest).
 */
public class ConfirmNoticeTask extends BatchDeleteRequest {

	public ConfirmNoticeTask(Context context) {
		super(context);
	}
}
