/*
 * Lists incoming parcels already signed for, using ComingRows.bind for the shared row content and
 * then hiding the row's action strip so no buttons show.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.ComingExpressBean;

/**
 * Incoming parcels already signed for.
 */
public class ComingExpressAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * May be null; getCount then reports 0.
	 */
	private final List<ComingExpressBean> expressList;

	public ComingExpressAdapter(Context context, List<ComingExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	@Override
	public int getCount() {
		return expressList == null ? 0 : expressList.size();
	}

	@Override
	public ComingExpressBean getItem(int position) {
		// Out-of-range positions return null instead of throwing.
		return position >= 0 && position < getCount() ? expressList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.coming_express_item, parent, false);
		}
		ComingRows.bind(convertView, expressList.get(position));
		// Runs after ComingRows.bind on every call, so each row, new or recycled, ends with the
		// actions hidden even though the layout contains them.
		convertView.findViewById(R.id.express_actions).setVisibility(View.GONE);
		return convertView;
	}
}
