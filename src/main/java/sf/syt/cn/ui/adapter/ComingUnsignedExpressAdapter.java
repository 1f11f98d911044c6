/*
 * Lists incoming parcels not yet signed for, filling each coming_express_item row through
 * ComingRows.bind and then wiring three buttons to an optional ItemCallback. The whole action
 * strip shows only once a callback is set; inside it, the change-store and images buttons follow
 * flags on the bean, while the remark button's own visibility is not touched here. Each click
 * passes the row's bean to the callback.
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
 * Incoming parcels not signed for yet, with "change store", "pictures" and "remark" buttons.
 */
public class ComingUnsignedExpressAdapter extends BaseAdapter {

	private final Context context;
	private final List<ComingExpressBean> expressList;
	/**
	 * Null until setItemCallback; the setter does not notify, so the strip's visibility changes on
	 * the next redraw, while clicks read the field at click time.
	 */
	private ItemCallback itemCallback;

	public ComingUnsignedExpressAdapter(Context context, List<ComingExpressBean> expressList) {
		this.context = context;
		this.expressList = expressList;
	}

	public void setItemCallback(ItemCallback itemCallback) {
		this.itemCallback = itemCallback;
	}

	@Override
	public int getCount() {
		return expressList == null ? 0 : expressList.size();
	}

	@Override
	public ComingExpressBean getItem(int position) {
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
		final ComingExpressBean bean = expressList.get(position);
		ComingRows.bind(convertView, bean);
		// Without a callback the whole strip is hidden, so no button is offered that has nowhere
		// to report to.
		convertView.findViewById(R.id.express_actions).setVisibility(itemCallback == null ? View.GONE : View.VISIBLE);
		View changeStore = convertView.findViewById(R.id.express_change_store_btn);
		View images = convertView.findViewById(R.id.express_images_btn);
		View remark = convertView.findViewById(R.id.express_remark_btn);
		// Set on every call because recycled rows carry the previous bean's visibility.
		changeStore.setVisibility(bean.isChangeStore() ? View.VISIBLE : View.GONE);
		images.setVisibility(bean.isCanShowImag() ? View.VISIBLE : View.GONE);
		// New listeners replace the old ones on each bind and each captures this row's bean, so a
		// recycled view reports the parcel it now shows.
		changeStore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked again at click time because the callback may be set to null after the
				// row was drawn.
				if (itemCallback != null) {
					itemCallback.onChangeStore(bean);
				}
			}
		});
		images.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onShowImages(bean);
				}
			}
		});
		remark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemCallback != null) {
					itemCallback.onEditRemark(bean);
				}
			}
		});
		return convertView;
	}
}
