/*
 * Backs a grid of AreaCountry cells where the cells whose code equals a stored code are marked
 * selected. Selection is kept as a code, not a position; setSelectedPosition turns a position into
 * that code, and each getView compares the cell's code with it to set the selected state on the
 * cell and its name text. Any change of selection calls notifyDataSetChanged so visible cells
 * redraw.
 */
package sf.syt.cn.ui.adapter;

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
 * Grid of countries with one selected cell, chosen by code or by position.
 */
public class CountryGridAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Never null: a null list passed in becomes an empty one, so getCount needs no check.
     */
    private final List<AreaCountry> countries;
    /**
     * Null or empty means nothing is selected; a code absent from the list marks no cell.
     */
    private String selectedCode;

    public CountryGridAdapter(Context context, List<AreaCountry> countries) {
        this.context = context;
        this.countries = countries != null ? countries : new ArrayList<AreaCountry>();
    }

    public void setSelectedCode(String code) {
        this.selectedCode = code;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        // Out-of-range positions, including any on an empty list, are ignored and keep the current
        // selection.
        if (position >= 0 && position < countries.size()) {
            setSelectedCode(countries.get(position).getCode());
        }
    }

    /**
     * The selected country's code, or null when nothing is selected.
     */
    public String getCountryCode() {
        return selectedCode;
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
        // An empty or null selection marks nothing; TextUtils.equals also accepts a null country
        // code without throwing.
        boolean selected = !TextUtils.isEmpty(selectedCode) && TextUtils.equals(selectedCode, country.getCode());
        // Both the cell and its text get the state, and it is set on every bind so a recycled cell
        // drops an old selection.
        convertView.setSelected(selected);
        nameView.setSelected(selected);
        return convertView;
    }
}
