package sf.syt.oversea.ui.view;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean;

/**
 * Answer of marking one express notice read: on success the notice shows as read and the unread
 * badge is told to refresh; on failure it stays unread, so the next tap asks again.
 */
class NoticeReadCallback implements ResponseCallback<String> {
	private ExpressMessageFragment fragment;
	private MessageNoticeResponseBean.MessageNotice notice;

	NoticeReadCallback(ExpressMessageFragment fragment, MessageNoticeResponseBean.MessageNotice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	public void onSuccess(String response) {
		fragment.hideLoading();
		notice.setRead();
		if (fragment.noticeAdapter != null) {
			fragment.noticeAdapter.notifyDataSetChanged();
		}
		fragment.saveCachedNotices();
		fragment.sendRefreshBroadcast();
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
	}
}
