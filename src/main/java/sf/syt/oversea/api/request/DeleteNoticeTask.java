/*
 * Adds setListener, which hands any Delivery to the inherited setCallback, so callers use the
 * listener name for the same hook.
 */
package sf.syt.oversea.api.request;

import android.content.Context;

import sf.syt.cn.net.request.DeleteNoticeRequest;
import sf.syt.common.net.Delivery;

/**
 * Deletes one notice (DeleteNoticeRequest).
 */
public class DeleteNoticeTask extends DeleteNoticeRequest {

	public DeleteNoticeTask(Context context) {
		super(context);
	}

	public void setListener(Delivery<?> listener) {
		setCallback(listener);
	}
}
