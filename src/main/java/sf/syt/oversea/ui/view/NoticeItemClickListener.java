package sf.syt.oversea.ui.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sf.activity.R;

import sf.syt.common.util.tools.UserUtils;
import sf.syt.oversea.model.bean.MessageNoticeResponseBean;

/**
 * Tap on an express notice. A logged-in member's unread notice is marked read first; the notice's
 * target screen opens at once. Logged out, only a hint is shown.
 */
class NoticeItemClickListener implements AdapterView.OnItemClickListener {
	private ExpressMessageFragment fragment;

	NoticeItemClickListener(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions count the header row of the pull list.
		position -= ((ListView) parent).getHeaderViewsCount();
		if (fragment.notices == null || position < 0 || position >= fragment.notices.size()) {
			return;
		}
		MessageNoticeResponseBean.MessageNotice notice = fragment.notices.get(position);
		if (!UserUtils.isLoggedIn(fragment.getActivity())) {
			fragment.showToast(fragment.getActivity(), R.string.errormsg134);
			return;
		}
		if (notice.isUnRead()) {
			fragment.markAsRead(notice);
		}
		fragment.onNoticeClicked(notice);
	}
}
