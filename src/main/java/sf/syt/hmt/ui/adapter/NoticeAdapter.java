/*
 * Supplies notice rows to a list. Each inflated row keeps its four child views in a ViewHolder
 * tag, so a recycled row does not look them up again. getView fills in the title, content and
 * creation time, and shows the unread mark only when isUnRead is true. The adapter reads the
 * owner's shared list directly, so it always shows that list's current contents.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.hmt.model.bean.MessageNoticeResponseBean;

/**
 * Notice list rows: title, content, time and an unread mark. The list is shared with the
 * fragment, which changes it in place and calls notifyDataSetChanged.
 */
public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<MessageNoticeResponseBean.MessageNotice> notices;

	public NoticeAdapter(Context context, List<MessageNoticeResponseBean.MessageNotice> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	/** Null for a position outside the list. */
	@Override
	public MessageNoticeResponseBean.MessageNotice getItem(int position) {
		if (notices == null || position < 0 || position >= notices.size()) {
			return null;
		}
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its views. The else branch relies on every
		// row having been created here with this tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_notice_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.notice_title);
			holder.content = (TextView) convertView.findViewById(R.id.notice_content);
			holder.time = (TextView) convertView.findViewById(R.id.notice_time);
			holder.unread = (ImageView) convertView.findViewById(R.id.notice_unread_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This reads the list directly rather than through getItem, so position must be within the
		// list.
		MessageNoticeResponseBean.MessageNotice notice = notices.get(position);
		holder.title.setText(notice.title);
		holder.content.setText(notice.content);
		holder.time.setText(notice.createTm);
		// INVISIBLE keeps the mark's space, so the text lines up the same way on read and unread
		// rows.
		holder.unread.setVisibility(notice.isUnRead() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	static class ViewHolder {
		TextView title;
		TextView content;
		TextView time;
		ImageView unread;
	}
}
