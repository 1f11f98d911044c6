/*
 * Fills history_item_delivery rows from the parsed delivery results: a message rendered from HTML,
 * a completion or delivery time line, the delivery number or its stored alias, and a flag icon.
 * The alias comes from a DeliveryResolver lookup by delivery id on every bind. The flag state
 * lives in each result's flag field, so it survives row recycling. The click listener flips that
 * field and the icon together.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.Delivery;
import com.sf.db.DeliveryResolver;
import com.sf.parse.HomeParser;

import java.util.List;

public class HistoryDeliveryListAdapter extends ArrayAdapter<HomeParser.Result.Delivery> {

    private Activity activity;
    private List<HomeParser.Result.Delivery> deliverys;
    private LayoutInflater inflater;

    public HistoryDeliveryListAdapter(Context context, List<HomeParser.Result.Delivery> deliverys) {
        super(context, R.layout.history_item_delivery, deliverys);
        // The constructor requires an Activity context; getView uses its inflater and getString
        // for every row.
        this.activity = (Activity) context;
        this.inflater = activity.getLayoutInflater();
        this.deliverys = deliverys;
    }

    @Override
    public int getCount() {
        // Counts straight from the list kept here.
        return deliverys.size();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.history_item_delivery, parent, false);
            viewHodler.itemMessage = (TextView) convertView.findViewById(R.id.historyItemMessage);
            viewHodler.itemNumber = (TextView) convertView.findViewById(R.id.historyItemNumber);
            viewHodler.itemState = (TextView) convertView.findViewById(R.id.historyItemState);
            viewHodler.flag = (ImageView) convertView.findViewById(R.id.flag);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }
        // Html.fromHtml interprets tags in the status message, so markup in it is shown as styled
        // text.
        viewHodler.itemMessage.setText(Html.fromHtml(deliverys.get(position).getStatusMessage()));
        // 状态为3时显示完成时间，否则显示派送时间
        if ("3".equals(deliverys.get(position).getDeliveryStatus())) {
            // Both branches show the sign time field; only the label in front of it changes.
            viewHodler.itemState.setText(activity.getString(R.string.lb_complete_time) + " " + deliverys.get(position).getSignTime());
        } else {
            viewHodler.itemState.setText(activity.getString(R.string.lb_delivery_time) + " " + deliverys.get(position).getSignTime());
        }
        // 如果存在别名，则显示别名
        Delivery bean = DeliveryResolver.getInstance(activity).queryById(deliverys.get(position).getDeliveryId());
        // The alias is used only when a stored record exists and its alias is non-empty; otherwise
        // the raw delivery id is shown.
        if (bean != null && !TextUtils.isEmpty(bean.getAlias())) {
            viewHodler.itemNumber.setText(bean.getAlias());
        } else {
            viewHodler.itemNumber.setText(deliverys.get(position).getDeliveryId());
        }

        // A final copy, so the anonymous listener can reach this row's views.
        final ViewHodler hodler = viewHodler;
        // A new listener is set on each bind, so it uses this row's current position and holder.
        // Binding sets the drawable from flag; a click toggles both.
        viewHodler.flag.setBackgroundResource(deliverys.get(position).flag
                ? R.drawable.home_item_flag : R.drawable.home_item_flag_light);
        viewHodler.flag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliverys.get(position).flag) {
                    hodler.flag.setBackgroundResource(R.drawable.home_item_flag_light);
                    deliverys.get(position).flag = false;
                } else {
                    hodler.flag.setBackgroundResource(R.drawable.home_item_flag);
                    deliverys.get(position).flag = true;
                }
            }
        });

        return convertView;
    }

    /**
     * Cached child views of one inflated row, stored as that row's tag.
     */
    private class ViewHodler {
        private TextView itemMessage;
        private TextView itemNumber;
        private TextView itemState;
        private ImageView flag;
    }

}
