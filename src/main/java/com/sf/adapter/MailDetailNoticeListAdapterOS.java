/*
 * Fills a notice screen's list with route entries, drawing each one into delivery_detail_item in
 * reverse order so the final list entry is the first row. A holder stored in each row's tag caches
 * the child views. getView computes the reversed index and passes it to cutoverDrawable for
 * styling, then to fillData for text.
 */
package com.sf.adapter;

import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.MailDetailNoticeActivityOS;
import com.sf.activity.R;
import com.sf.bean.FillOrderBean;
import com.sf.parse.MailDetailParser;

import java.util.List;

public class MailDetailNoticeListAdapterOS extends ArrayAdapter<FillOrderBean> {

    private LayoutInflater inflater;

    /**
     * Backing data for every row. getCount calls size() without a null check, so it must be
     * supplied non-null.
     */
    private List<MailDetailParser.Result.Router> mailBeans;

    public MailDetailNoticeListAdapterOS(MailDetailNoticeActivityOS mailActivity, List<MailDetailParser.Result.Router> mailBeans) {
        super(mailActivity, (R.layout.delivery_detail_item));
        inflater = mailActivity.getLayoutInflater();
        this.mailBeans = mailBeans;
    }

    @Override
    public int getCount() {
        return mailBeans.size();
    }

    private class ViewHodler {
        /** 物流描述 */
        private TextView itemDescription;

        /** 物流地点和时间 */
        private TextView itemBottomDescription;

        /** 物流状态图片 */
        private ImageView itemDetailCircle;

        /** 物流状态竖线 */
        private ImageView itemDetailLine;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler viewHodler = null;
        // A null convertView means no row is available for reuse, so a new one is inflated and its
        // holder is attached via setTag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.delivery_detail_item, parent, false);

            viewHodler.itemDescription = (TextView) convertView
                    .findViewById(R.id.deliveryDetailDescription);
            viewHodler.itemBottomDescription = (TextView) convertView
                    .findViewById(R.id.deliveryBottomDescription);

            viewHodler.itemDetailCircle = (ImageView) convertView
                    .findViewById(R.id.deliveryDetailCircle);

            viewHodler.itemDetailLine = (ImageView) convertView
                    .findViewById(R.id.deliveryDetailLine);

            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        // Flips the position. With 4 entries, row 0 uses index 3 and row 3 uses index 0.
        int pos = getCount() - 1 - position;
        cutoverDrawable(viewHodler, pos);
        fillData(viewHodler, pos);
        return convertView;
    }

    private void fillData(ViewHodler viewHodler, int pos) {
        // The status message may contain HTML markup, which is rendered by fromHtml.
        viewHodler.itemDescription.setText(Html.fromHtml(mailBeans.get(pos).getStatueMessage()));

        // Bottom line reads address, three spaces, then time. Null values print as "null".
        String info = new StringBuilder().append(mailBeans.get(pos).getAddress()).append("   ")
                .append(mailBeans.get(pos).getTime()).toString();
        viewHodler.itemBottomDescription.setText(info);
    }

    private void cutoverDrawable(ViewHodler viewHodler, int position) {
        // Exactly one row, the one for the last index, gets the red icon and dark text. Each
        // branch resets all three properties so reused rows carry no leftover styling.
        if (position == getCount() - 1) {
            viewHodler.itemDetailCircle.setBackgroundResource(R.drawable.delivery_state_red_icon);
            viewHodler.itemBottomDescription.setTextColor(0xff404040);
            viewHodler.itemDescription.setTextColor(0xff404040);
        } else {
            viewHodler.itemBottomDescription.setTextColor(0xffb1b3b7);
            viewHodler.itemDescription.setTextColor(0xffb1b3b7);
            viewHodler.itemDetailCircle.setBackgroundResource(R.drawable.delivery_state_gray_icon);
        }

        // The row for index 0 sits at the bottom and has its vertical line removed. Other rows
        // make it visible again.
        if (position == 0) {
            viewHodler.itemDetailLine.setVisibility(View.GONE);
        } else {
            viewHodler.itemDetailLine.setVisibility(View.VISIBLE);
        }
    }
}
