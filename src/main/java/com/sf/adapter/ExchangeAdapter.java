/*
 * Shows exchange history records in rows of the exchange_item layout, with each row filled from
 * the record's number, source, destination and date. New rows are inflated against the parent so
 * they get its layout params, and they carry an ExchangeListClass holder as their tag. Recycled
 * rows reuse that holder.
 */
package com.sf.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.ExchangeHistory;

import java.util.List;

/**
 * 我的→积分兑换Adapter
 *
 */
public class ExchangeAdapter extends ArrayAdapter<ExchangeHistory> {
    /**
     * The constructor casts the given Context to Activity, so callers must pass an Activity;
     * getView uses its layout inflater.
     */
    private Activity context;
    private List<ExchangeHistory> list;
    /**
     * Holds the view from the latest getView call only; each call overwrites it.
     */
    private View item;

    public ExchangeAdapter(Context context, ListView lv, List<ExchangeHistory> list) {
        super(context, R.layout.exchange_item, list);
        this.context = (Activity) context;
        this.list = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        item = convertView;
        ExchangeListClass exchangeListClass;

        if (item == null) {
            item = context.getLayoutInflater().inflate(R.layout.exchange_item, parent, false);
            exchangeListClass = new ExchangeListClass();
            exchangeListClass.sum = (TextView) item.findViewById(R.id.sum);
            exchangeListClass.src = (TextView) item.findViewById(R.id.src);
            exchangeListClass.dest = (TextView) item.findViewById(R.id.dest);
            exchangeListClass.date = (TextView) item.findViewById(R.id.date);
            item.setTag(exchangeListClass);
        } else {
            exchangeListClass = (ExchangeListClass) item.getTag();
        }
        // Fields are filled in order. A null getter result is shown as empty text, so no field
        // keeps the previous row's text.
        try {
            exchangeListClass.sum.setText(textOf(list.get(position).getNum()));
            exchangeListClass.src.setText(textOf(list.get(position).getSrc()));
            exchangeListClass.dest.setText(textOf(list.get(position).getDest()));
            exchangeListClass.date.setText(textOf(list.get(position).getDate()));
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Turns any getter result into row text, so a null date becomes empty text and a value of 20
     * becomes "20".
     */
    private static String textOf(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * Holder for the four text views of one row, kept in the row's tag.
     */
    public class ExchangeListClass {
        private TextView sum;
        private TextView src;
        private TextView dest;
        private TextView date;
    }
}
