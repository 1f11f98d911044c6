/*
 * Shows each unfinished store order as a row with its receiver's contact name and city. Recycled
 * rows are reused through a ViewHolder kept as the view's tag.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.parse.StoreUnfinshOrderParser;

import java.util.List;

public class StoreUnfinshBrowserAdapter extends ArrayAdapter<StoreUnfinshOrderParser.Result.Order> {

    /**
     * The same list as the superclass's; getCount reads its size directly.
     */
    private List<StoreUnfinshOrderParser.Result.Order> items;
    private Context context;

    public StoreUnfinshBrowserAdapter(Context context, List<StoreUnfinshOrderParser.Result.Order> items) {
        super(context, R.layout.store_unfinsh_item, items);
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with no parent, and only the name and city views are looked up.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_unfinsh_item, null);

            viewHolder.homeItemStoreName    = (TextView)convertView.findViewById(R.id.homeItemStoreName);
            viewHolder.homeItemOrderCity    = (TextView)convertView.findViewById(R.id.homeItemOrderCity);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final StoreUnfinshOrderParser.Result.Order order = items.get(position);
        if (null != order) {
            // getRecevicer must be non-null for every non-null order. A null element leaves a
            // recycled row showing the previous order's name and city.
            viewHolder.homeItemStoreName.setText(order.getRecevicer().getContactName());
            viewHolder.homeItemOrderCity.setText(order.getRecevicer().getCity());
        }
        
        return convertView;
    }

    private class ViewHolder {
        private TextView homeItemStoreName;
        private TextView homeItemOrderCity;
    }
}
