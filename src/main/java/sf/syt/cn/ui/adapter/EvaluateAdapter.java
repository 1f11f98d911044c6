/*
 * Turns a courier's evaluation beans into tag cells labeled with the tag name followed by its
 * count in brackets.
 */
package sf.syt.cn.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.cn.model.bean.EmployeeInfo;

/**
 * Evaluation tags of a courier with how often each was given, e.g. "On time (12)".
 */
public class EvaluateAdapter extends BaseAdapter {

    private final Context context;
    /**
     * May be null, reported as an empty list by getCount.
     */
    private final List<EmployeeInfo.EvaluateBean> evaluates;

    public EvaluateAdapter(Context context, List<EmployeeInfo.EvaluateBean> evaluates) {
        this.context = context;
        this.evaluates = evaluates;
    }

    @Override
    public int getCount() {
        return evaluates == null ? 0 : evaluates.size();
    }

    @Override
    public Object getItem(int position) {
        return evaluates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled cell is offered; the label below is rewritten on
            // every call.
            convertView = LayoutInflater.from(context).inflate(R.layout.evaluate_tag_item, parent, false);
        }
        EmployeeInfo.EvaluateBean bean = evaluates.get(position);
        TextView tagView = (TextView) convertView.findViewById(R.id.evaluate_tag);
        // A missing count shows as 0: tag "On time" with no count reads "On time(0)", with "12" it
        // reads "On time(12)"; no space is put before the bracket.
        String count = bean.tagNameCount == null ? "0" : bean.tagNameCount;
        tagView.setText(bean.tagName + "(" + count + ")");
        return convertView;
    }
}
