package sf.syt.cn.ui.view;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;
import sf.syt.cn.net.request.ResultCallback;

/**
 * The server took the notice as read: it is shown read, the cache is rewritten and the unread
 * count refreshed.
 */
public class NoticeReadCallback extends ResultCallback<String> {

	private final ExpressMessageFragment fragment;
	private final MessageNotice notice;

	public NoticeReadCallback(ExpressMessageFragment fragment, MessageNotice notice) {
		this.fragment = fragment;
		this.notice = notice;
	}

	@Override
	protected void onSuccess(String data) {
		notice.setRead();
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.adapter.notifyDataSetChanged();
		fragment.saveNotices();
		fragment.sendRefreshBroadcast();
	}
}
