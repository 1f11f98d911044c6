package sf.syt.cn.ui.view;

import android.view.View;
import android.widget.AdapterView;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;

/**
 * A tap on an express notice marks it read (when unread) and opens what it is about.
 */
public class ExpressMessageItemClickListener implements AdapterView.OnItemClickListener {

	private final ExpressMessageFragment fragment;

	public ExpressMessageItemClickListener(ExpressMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof MessageNotice)) {
			return;
		}
		MessageNotice notice = (MessageNotice) item;
		if (notice.isUnRead()) {
			fragment.markNoticeRead(notice);
		}
		fragment.handleNoticeClick(notice);
	}
}
