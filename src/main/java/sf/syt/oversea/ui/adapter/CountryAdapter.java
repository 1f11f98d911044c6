/*
 * Feeds a grid of countries from a list given once at construction, marking the cell whose code
 * matches a code set by the caller. getView compares each country's code with that code at bind
 * time. setSelectedCode does not redraw, so the caller notifies the adapter after it. containsCode
 * lets the caller check whether a code is among the listed countries before choosing it.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.AreaCountry;

/**
 * Grid adapter of the country picker. The cell whose code equals the selected code is drawn as
 * chosen (selected state and a visible check mark).
 */
public class CountryAdapter extends BaseAdapter {
	private Context context;
	private List<AreaCountry> countries;
	private String selectedCode;

	public CountryAdapter(Context context, List<AreaCountry> countries) {
		this.context = context;
		// A null list becomes an empty one, so getCount and containsCode need no null checks.
		this.countries = countries != null ? countries : new ArrayList<AreaCountry>();
	}

	public void setSelectedCode(String code) {
		this.selectedCode = code;
	}

	public String getSelectedCode() {
		return selectedCode;
	}

	/**
	 * True when one of the listed countries has this code.
	 */
	public boolean containsCode(String code) {
		// Linear scan. TextUtils.equals treats two nulls as equal, so a null code matches a
		// country whose code is null.
		for (AreaCountry country : countries) {
			if (TextUtils.equals(country.getCode(), code)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int getCount() {
		return countries.size();
	}

	@Override
	public Object getItem(int position) {
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_country_grid_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.country_name);
			holder.checkView = (ImageView) convertView.findViewById(R.id.country_check);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AreaCountry country = countries.get(position);
		holder.nameView.setText(country.getName());
		// Both the selected state and the check mark are set on every bind, because a recycled
		// cell keeps the state of the country it showed before.
		boolean chosen = TextUtils.equals(country.getCode(), selectedCode);
		holder.nameView.setSelected(chosen);
		holder.checkView.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}

	static class ViewHolder {
		TextView nameView;
		ImageView checkView;
	}
}
