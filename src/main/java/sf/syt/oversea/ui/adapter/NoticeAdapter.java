/*
 * Binds message notices from a list the caller owns and changes in place. Removals or clears done
 * elsewhere on that list show after notifyDataSetChanged. Each row caches its four views in a
 * ViewHolder stored as the view tag.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.oversea.model.bean.MessageNoticeResponseBean.MessageNotice;

/**
 * Rows of a message notice list: title, content and time, with a dot on unread notices. The
 * adapter shows the list object it was given, so callers change that list and notify.
 */
public class NoticeAdapter extends BaseAdapter {
	private Context context;
	private List<MessageNotice> notices;

	public NoticeAdapter(Context context, List<MessageNotice> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getItem and getView are not reached for it.
		return notices != null ? notices.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return notices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_notice_item, parent, false);
			holder = new ViewHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.notice_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.notice_content);
			holder.timeView = (TextView) convertView.findViewById(R.id.notice_time);
			holder.unreadView = (ImageView) convertView.findViewById(R.id.notice_unread);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MessageNotice notice = notices.get(position);
		holder.titleView.setText(notice.title);
		holder.contentView.setText(notice.content);
		holder.timeView.setText(notice.createTm);
		// The dot is made invisible rather than gone, so rows keep the same layout whether read or
		// unread. It is set on every bind because recycled rows keep the previous state.
		holder.unreadView.setVisibility(notice.isUnRead() ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView titleView;
		TextView contentView;
		TextView timeView;
		/**
		 * Typed as View since only its visibility is changed.
		 */
		View unreadView;
	}
}
