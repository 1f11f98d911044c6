package sf.syt.hmt.ui.view;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of the express notice page request: the page goes into the list; either way the pull
 * refresh ends.
 */
public class NoticeResponseCallback implements ResponseCallback<MessageNoticeResponseBean> {
	private ExpressMessageFragment fragment;

	public NoticeResponseCallback(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(MessageNoticeResponseBean response) {
		fragment.onPullRefreshed(fragment.context);
		if (response != null) {
			fragment.handleResponse(response);
		}
	}

	@Override
	public void onFailure(String message) {
		fragment.onPullRefreshed(fragment.context);
		fragment.onLoadFailed();
		fragment.showToast(fragment.context, message);
	}
}
