package sf.syt.oversea.ui.view;

import com.sf.activity.R;

import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean;

/**
 * Answer of deleting an express notice (id "-1" clears them all). Only after success is the
 * notice taken off the list, the cache rewritten and the unread badge told to refresh.
 */
class DeleteNoticeCallback implements ResponseCallback<String> {
	private ExpressMessageFragment fragment;
	private MessageNoticeResponseBean.MessageNotice notice;

	DeleteNoticeCallback(ExpressMessageFragment fragment, MessageNoticeResponseBean.MessageNotice notice) {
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
		if (fragment.noticeAdapter != null) {
			fragment.noticeAdapter.notifyDataSetChanged();
		}
		if (fragment.notices.isEmpty() && fragment.getView() != null) {
			fragment.showEmptyView();
			fragment.hideClearButton();
		}
		fragment.saveCachedNotices();
		fragment.sendRefreshBroadcast();
	}

	@Override
	public void onFailure(String message) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), R.string.delete_failed);
		}
	}
}
