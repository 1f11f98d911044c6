/*
 * Static binder that writes one MessageNotice into a notice row for both notice adapters.
 */
package sf.syt.cn.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;

/**
 * Fills one notice row: title, text, time and an unread dot.
 */
final class NoticeRows {

	/**
	 * Used only through its static method; no instances are made.
	 */
	private NoticeRows() {
	}

	static void bind(View row, MessageNotice notice) {
		TextView titleView = (TextView) row.findViewById(R.id.notice_title);
		TextView contentView = (TextView) row.findViewById(R.id.notice_content);
		TextView timeView = (TextView) row.findViewById(R.id.notice_time);
		View unreadView = row.findViewById(R.id.notice_unread);
		// A null or empty title falls back to the business number, so a notice with title "" and
		// bizNo "X1" shows "X1".
		titleView.setText(TextUtils.isEmpty(notice.title) ? notice.bizNo : notice.title);
		contentView.setText(notice.content);
		timeView.setText(notice.createTm);
		// Set both ways each time so a recycled row does not keep an earlier notice's dot.
		unreadView.setVisibility(notice.isUnRead() ? View.VISIBLE : View.GONE);
	}
}
