/*
 * Adapts shipping price records to one-line rows of history_list_item, built from the two place
 * names, the weight and a unit label.
 */
package sf.syt.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.bean.RegionBean;
import sf.syt.common.bean.ShippingPriceBean;

/**
 * Earlier shipping price queries: "origin - destination weight unit", one line each.
 */
public class ShippingPriceAdapter extends BaseAdapter
{
	private final Context context;
	private final List<ShippingPriceBean> items;

	public ShippingPriceAdapter(Context context, List<ShippingPriceBean> items)
	{
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public ShippingPriceBean getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Picks the most specific non-empty name, county then city then province, falling back to
	 * country; a null region or null country gives "" so no "null" appears in the row.
	 */
	private static String place(RegionBean r)
	{
		if (r == null)
		{
			return "";
		}
		String name = !TextUtils.isEmpty(r.getCounty_name()) ? r.getCounty_name()
				: !TextUtils.isEmpty(r.getCity_name()) ? r.getCity_name()
						: !TextUtils.isEmpty(r.getProvince_name()) ? r.getProvince_name() : r.getCountry_name();
		return name == null ? "" : name;
	}

	/** The unit label of a stored unit code ("1" lb, otherwise kg). */
	static String unitLabel(String unit)
	{
		// Any other code, including null, is shown as kilograms.
		return "1".equals(unit) ? "LB" : "KG";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			// The inflater is taken from the context on each new row; recycled rows skip this.
			convertView = LayoutInflater.from(context).inflate(R.layout.history_list_item, parent, false);
		}
		ShippingPriceBean bean = getItem(position);
		TextView text = (TextView) convertView.findViewById(R.id.history_item_text);
		// Example: county X to city Y, weight 2.5, unit "1" gives "X - Y  2.5LB".
		text.setText(place(bean.sendRegion) + " - " + place(bean.destRegion) + "  " + bean.weight + unitLabel(bean.unit));
		return convertView;
	}
}
