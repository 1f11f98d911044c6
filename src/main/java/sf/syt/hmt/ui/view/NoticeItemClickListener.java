package sf.syt.hmt.ui.view;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;

/**
 * Item click of the express notice list: an unread notice is marked read, and the screen for the
 * notice type opens at once.
 */
public class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	private ExpressMessageFragment fragment;

	public NoticeItemClickListener(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's own adapter accounts for any header row of the pull list.
		Object item = parent.getAdapter().getItem(position);
		if (!(item instanceof MessageNoticeResponseBean.MessageNotice)) {
			return;
		}
		MessageNoticeResponseBean.MessageNotice notice = (MessageNoticeResponseBean.MessageNotice) item;
		if (notice.isUnRead()) {
			fragment.markAsRead(notice);
		}
		fragment.openNoticeByType(notice);
	}
}
