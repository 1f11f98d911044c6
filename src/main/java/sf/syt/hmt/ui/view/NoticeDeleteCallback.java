package sf.syt.hmt.ui.view;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Answer of deleting one express notice, or all of them for the "-1" notice: the list, its cache
 * and the unread badge follow.
 */
public class NoticeDeleteCallback implements ResponseCallback<String> {
	private ExpressMessageFragment fragment;
	private MessageNoticeResponseBean.MessageNotice notice;

	public NoticeDeleteCallback(ExpressMessageFragment fragment, MessageNoticeResponseBean.MessageNotice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	public void onSuccess(String response) {
		fragment.hideLoading();
		if ("-1".equals(notice.id)) {
			fragment.notices.clear();
		} else {
			fragment.notices.remove(notice);
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.cacheNotices();
		if (fragment.notices.isEmpty()) {
			fragment.hideClearButton();
			fragment.showEmptyView();
		}
		fragment.sendRefreshBroadcast();
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
		fragment.showToast(fragment.context, message);
	}
}
