/*
 * Result handler for deleting a message notice. On success it removes the notice from the
 * fragment's list (or every notice, when the id is "-1"), then saves and redraws the list. It
 * shows the empty state when nothing remains, reports the remaining count as text and sends a
 * refresh broadcast. On failure it toasts the error.
 */
package sf.syt.cn.ui.view;

import java.util.Iterator;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;
import sf.syt.cn.net.request.ResultCallback;

/**
 * Notice deleted on the server: it leaves the list (the "-1" placeholder empties the list), the
 * cache is rewritten and the unread count refreshed.
 */
public class BatchDeleteCallback extends ResultCallback<String> {

	private final ExpressMessageFragment fragment;
	private final MessageNotice notice;

	public BatchDeleteCallback(ExpressMessageFragment fragment, MessageNotice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	protected void onSuccess(String data) {
		fragment.hideLoading();
		// Loading is hidden first; a fragment without an activity keeps its list untouched.
		if (fragment.getActivity() == null) {
			return;
		}
		if ("-1".equals(notice.id)) {
			fragment.noticeList.clear();
		} else {
			Iterator<MessageNotice> it = fragment.noticeList.iterator();
			while (it.hasNext()) {
				MessageNotice item = it.next();
				// Every entry with this id is removed, not just the first; entries with a null id
				// are kept.
				if (item.id != null && item.id.equals(notice.id)) {
					it.remove();
				}
			}
		}
		fragment.saveNotices();
		fragment.adapter.notifyDataSetChanged();
		if (fragment.noticeList.isEmpty()) {
			fragment.showEmptyView();
			fragment.hideClearButton();
		}
		if (fragment.listener != null) {
			fragment.listener.onTotalRecord(String.valueOf(fragment.noticeList.size()));
		}
		fragment.sendRefreshBroadcast();
	}

	@Override
	protected void onFailure(String errorMessage) {
		fragment.hideLoading();
		if (fragment.getActivity() != null) {
			fragment.showToast(fragment.getActivity(), errorMessage);
		}
	}
}
