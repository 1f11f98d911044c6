/*
 * Binds a list of Draft objects to rows of the draft_item layout, one row per draft. Each row
 * shows a receiver summary built from the draft's receiver list and the draft's short date. A
 * newly inflated row keeps its child views in a ViewHolder tag, so a recycled row skips the view
 * lookups.
 */
package com.sf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.Draft;

import java.util.List;

/**
 * 起草页面使用的Adapter.
 */
public class DraftEditorAdapter extends ArrayAdapter<Draft> {
    /**
     * This is the same list handed to the superclass, kept so getView can read a row's Draft by
     * position.
     */
    private List<Draft> items;
    private Context context;
    
    public DraftEditorAdapter(Context context,List<Draft> items){
        super(context, R.layout.draft_item, items);
        this.items = items;
        this.context = context;
    }
    
    @Override
    public long getItemId(int pos){
        return pos;
    }
    
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder viewHodler = null;
        if (convertView == null) {
            viewHodler = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.draft_item, null);
            viewHodler.receiver = (TextView) convertView.findViewById(R.id.receiver);
            viewHodler.date = (TextView) convertView.findViewById(R.id.date);
            viewHodler.checkMark = (CheckedTextView) convertView.findViewById(R.id.check_mark);
            // The check mark is made visible only when a row is first inflated; recycled rows keep
            // the visibility they already had.
            viewHodler.checkMark.setVisibility(View.VISIBLE);
            convertView.setTag(viewHodler);
        }else {
            viewHodler = (ViewHolder) convertView.getTag();
        }
        
        Draft d = items.get(position);
        
        // The receiver text depends on the count: none gives empty text, and one or two names are
        // joined with a space. More than two shows the first two names, then the etc string, the
        // count and the person_unit string, so five receivers become first, space, second, etc, 5,
        // unit.
        switch (d.getReceivers().size()) {
            case 0:
                viewHodler.receiver.setText("");
                break;
            case 1:
                viewHodler.receiver.setText(d.getReceivers().get(0).getName());
                break;
            case 2:
                viewHodler.receiver.setText(new StringBuilder(String.valueOf(d.getReceivers().get(0).getName()))
                        .append(" ")
                        .append(d.getReceivers().get(1).getName()).toString());
                break;
            default:
                viewHodler.receiver.setText(new StringBuilder(String.valueOf(d.getReceivers().get(0).getName()))
                        .append(" ")
                        .append(d.getReceivers().get(1).getName())
                        .append(context.getString(R.string.etc))
                        .append(d.getReceivers().size())
                        .append(context.getString(R.string.person_unit)).toString());
                break;
        }

        viewHodler.date.setText(d.getShortDate());
        
        return convertView;
    }
    
    /**
     * Cached child views of one inflated row, stored as that row's tag.
     */
    private class ViewHolder{
        private TextView receiver;
        private TextView date;
        private CheckedTextView checkMark;
    }
    
}
