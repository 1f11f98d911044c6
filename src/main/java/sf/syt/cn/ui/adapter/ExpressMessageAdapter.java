/*
 * Lists the member's express notices in message_notice_item rows, handing every field to
 * NoticeRows.bind; it shares that layout and binder with MessageNoticeAdapter, so the two lists
 * differ only in the data given.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.MessageNoticeResponseBean.MessageNotice;

/**
 * Express notices of the member (waybill events, courier photos, store changes): title, text, time and an unread dot.
 */
public class ExpressMessageAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null; getCount then reports 0.
	 */
	private final List<MessageNotice> notices;

	public ExpressMessageAdapter(Context context, List<MessageNotice> notices) {
		this.context = context;
		this.notices = notices;
	}

	@Override
	public int getCount() {
		return notices == null ? 0 : notices.size();
	}

	@Override
	public MessageNotice getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < getCount() ? notices.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.message_notice_item, parent, false);
		}
		// NoticeRows.bind sets every field including the unread dot, so recycled rows show this
		// notice's state.
		NoticeRows.bind(convertView, notices.get(position));
		return convertView;
	}
}
