/*
 * Binds area countries into grid cells. The cell whose code matches currentCode is marked selected
 * on both the cell and its label, so both can show a selected state.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.common.bean.AreaCountry;

/**
 * Country grid of the area setting screen. The cell whose code equals the current code is shown
 * selected.
 */
public class CountryListAdapter extends BaseAdapter {
	private Context context;
	private List<AreaCountry> countries;
	private String currentCode;

	public CountryListAdapter(Context context, List<AreaCountry> countries) {
		this.context = context;
		// A null list becomes an empty one, so getCount never meets null. A list that is passed in
		// is kept, not copied.
		this.countries = countries != null ? countries : new ArrayList<AreaCountry>();
	}

	public void setCurrentCode(String currentCode) {
		// The code is read only at bind time, so cells already shown change only after the grid
		// binds them again.
		this.currentCode = currentCode;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.country_grid_item, parent, false);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.country_name);
		AreaCountry country = countries.get(position);
		nameView.setText(country.getName());
		// An empty or null current code selects nothing, even a country whose own code is empty.
		// Selection is set to false explicitly, so recycled cells lose an old mark.
		boolean selected = !TextUtils.isEmpty(currentCode) && TextUtils.equals(currentCode, country.getCode());
		convertView.setSelected(selected);
		nameView.setSelected(selected);
		return convertView;
	}
}
