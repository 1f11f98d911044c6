package sf.syt.hmt.ui.view;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of marking one express notice read: the notice shows as read and the unread badge is
 * refreshed.
 */
public class NoticeReadCallback implements ResponseCallback<String> {
	private ExpressMessageFragment fragment;
	private MessageNoticeResponseBean.MessageNotice notice;

	public NoticeReadCallback(ExpressMessageFragment fragment, MessageNoticeResponseBean.MessageNotice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	public void onSuccess(String response) {
		fragment.hideLoading();
		notice.setRead();
		fragment.adapter.notifyDataSetChanged();
		fragment.cacheNotices();
		fragment.sendRefreshBroadcast();
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
		fragment.showToast(fragment.context, message);
	}
}
