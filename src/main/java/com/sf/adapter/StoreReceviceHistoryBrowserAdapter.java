/*
 * Fills each row of a received-order history list from an OrderDraft's sender record: order
 * number, live message, formatted sign time, contact and cities, a mail status icon, an
 * expected-time line and a store area. Child views are found once per inflated row and kept in a
 * ViewHolder stored as the row's tag. Recycled rows skip those lookups, but every field must be
 * set again. When remain_tm is non-zero, the row gets a query or modify button that opens
 * NoticeActivity with the whole OrderDraft. drawState decodes status bitmaps into five fields, and
 * recyleAllBitmap later recycles them.
 */
package com.sf.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.HistoryActivityOS;
import com.sf.activity.NoticeActivity;
import com.sf.activity.R;
import com.sf.bean.OrderDraft;
import com.sf.parse.PeopleListParser;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.LogPrinter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoreReceviceHistoryBrowserAdapter extends ArrayAdapter<OrderDraft> {

    /**
     * The same list handed to the superclass. getCount and getView read it directly, so the row
     * count is always the list's current size.
     */
    private List<OrderDraft> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Each of these five fields holds the last Bitmap drawState decoded for one state (shop 0, car
     * 1, plan 2, person 3, finish 4), so that recyleAllBitmap can recycle it.
     */
    private Bitmap car = null;
    private Bitmap person = null;
    private Bitmap finish = null;
    private Bitmap plan = null;
    private Bitmap shop = null;
    private HistoryActivityOS activity;

    public StoreReceviceHistoryBrowserAdapter(Context context, List<OrderDraft> items) {
        super(context, R.layout.store_recevicer_item, items);
        this.items = items;
        // The context must be a HistoryActivityOS, because any other Context fails this cast with
        // ClassCastException. The inflater is then taken from that activity.
        this.activity = (HistoryActivityOS) context;
        this.inflater = activity.getLayoutInflater();
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count comes straight from items, the same list getView indexes by position.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means no recycled row is available. A row is inflated against parent
        // without attaching it, and its children are looked up once.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.store_recevicer_item, parent, false);
            viewHolder.homeItemOrderNumber = (TextView) convertView.findViewById(R.id.homeItemOrderNumber);  //运单号
            viewHolder.homeItemState = (ImageView) convertView.findViewById(R.id.homeItemState); //状态图标
            viewHolder.homeItemMessage = (TextView) convertView.findViewById(R.id.delivery_msg); //实时信息
            viewHolder.signTM = (TextView) convertView.findViewById(R.id.signTM);//签收时间
            viewHolder.expectTM = (TextView) convertView.findViewById(R.id.expectTM);//预计送达时间
            viewHolder.isRecevice = (TextView) convertView.findViewById(R.id.is_recevice); //显示已接单或未接单
            viewHolder.isQueryStore = (ImageView) convertView.findViewById(R.id.is_query_store);  //显示查询或者修改
            viewHolder.mailOnePoint = (ImageView) convertView.findViewById(R.id.mailOnePoint);
            viewHolder.recevicePic = (ImageView) convertView.findViewById(R.id.recevice_pic);//左上图标

            viewHolder.deliveryName = (TextView) convertView.findViewById(R.id.delivery_name);//接单名
            viewHolder.storeName = (TextView) convertView.findViewById(R.id.store_name);//店面名称
            viewHolder.homeItemOrderCity = (TextView) convertView.findViewById(R.id.homeItemOrderCity);//发货城市
            viewHolder.homeItemDestOrderCity = (TextView) convertView.findViewById(R.id.homeItemDestOrderCity);//收货城市
            convertView.setTag(viewHolder);
        } else {
            // A recycled row brings back the holder set in the branch above, but it still shows
            // the previous item's values until each field below is overwritten.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderDraft delivery = items.get(position);
        if (null != delivery) {
            PeopleListParser.Result.People delivery_receiver = delivery.getSender();
            // getSender must be non-null for every non-null item. The line shows the is_recevice
            // string, two spaces, then the delivery id.
            viewHolder.homeItemOrderNumber.setText(new StringBuilder(
                    context.getResources().getString(R.string.is_recevice)).append("  ").append(delivery_receiver.getDelivery_id()).toString());
            viewHolder.homeItemMessage.setText(delivery_receiver.getDelivery_msg());
            // The sign time is cleared first and only set again when a time string parses.
            viewHolder.signTM.setText("");
            if (delivery_receiver.getSignTm() != null) {
                // A new SimpleDateFormat is built for each row. Text not in the year-month-day
                // hours:minutes:seconds shape throws ParseException.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    Date date = sdf.parse(delivery_receiver.getSignTm());
                    String signTime;
                    String mins;
                    // Only the minutes are zero-padded; the hours are not. getMonth is zero-based,
                    // hence the +1. For example, month index 2, day 7, hour 9 and minute 5 render
                    // as 3月7日   9:05.
                    if (date.getMinutes() < 10) {
                        mins = "0" + date.getMinutes();
                    } else {
                        mins = new StringBuilder().append(date.getMinutes()).toString();
                    }
                    signTime = new StringBuilder().append(date.getMonth() + 1).append("月").append(date.getDate()).append("日").append("   ")
                            .append(date.getHours()).append(":").append(mins).toString();
                    viewHolder.signTM.setText(signTime);
                } catch (ParseException e) {

                }
            }
            // The contact name and the two cities are copied as given, and a null value shows as
            // empty text.
            viewHolder.deliveryName.setText(delivery_receiver.getContact_name());
            viewHolder.homeItemOrderCity.setText(delivery_receiver.getCity());
            viewHolder.homeItemDestOrderCity.setText(delivery_receiver.getDestCityName());
            String recevice_status = delivery_receiver.getDelivery_status();
            if (recevice_status == null) {
                // A missing status shows mail4. This path does not touch the view's visibility,
                // while the parse path below sets it visible.
                viewHolder.mailOnePoint.setImageResource(R.drawable.mail4);
            } else {
                // The icon is cleared before parsing because the row may be recycled. Without
                // this, a status outside 1–4 or unparsable text would keep the previous item's
                // icon.
                viewHolder.mailOnePoint.setImageDrawable(null);
                try {
                    // Surrounding whitespace is trimmed before parsing. Non-numeric text is caught
                    // below and only logged. Values outside 1–4 show no image.
                    Integer status = Integer.valueOf(recevice_status.trim());
                    viewHolder.mailOnePoint.setVisibility(View.VISIBLE);
                    switch (status) {
                        case 1:
                            viewHolder.mailOnePoint.setImageResource(R.drawable.mail1);
                            break;
                        case 2:
                            viewHolder.mailOnePoint.setImageResource(R.drawable.mail2);
                            break;
                        case 3:
                            viewHolder.mailOnePoint.setImageResource(R.drawable.mail3);
                            break;
                        case 4:
                            viewHolder.mailOnePoint.setImageResource(R.drawable.mail4);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    LogPrinter.debugError("数据转换异常");
                }
            }

            String pickTime = delivery_receiver.getCreate_time();
            // A null or empty create_time hides both the expected-time line and the top-left icon.
            // Otherwise the line reads expect_tim, then the create time, then services.
            if (pickTime != null && !pickTime.equals("")) {
                viewHolder.expectTM.setVisibility(View.VISIBLE);
                viewHolder.expectTM.setText(new StringBuilder(context.getResources().getString(R.string.expect_tim)).
                        append(pickTime).append(context.getResources().getString(R.string.services)).toString());
                viewHolder.recevicePic.setVisibility(View.VISIBLE);
            } else {
                viewHolder.expectTM.setVisibility(View.GONE);
                viewHolder.recevicePic.setVisibility(View.GONE);
            }
            // A remain_tm of zero means no query or modify button is shown. A non-empty store_id
            // only decides whether the select_store prefix and the store name appear. This branch
            // leaves isRecevice's visibility as it was.
            int remain_tm = delivery_receiver.getRemain_tm();
            if (remain_tm == 0) {
                String storeID = delivery_receiver.getStore_id();
                if (storeID != null && !"".equals(storeID)) {
                    viewHolder.isQueryStore.setVisibility(View.GONE);
                    viewHolder.storeName.setVisibility(View.VISIBLE);
                    viewHolder.storeName.setText(new StringBuilder(context.getResources().getString(R.string.select_store))
                            .append(delivery_receiver.getStore_name()).toString());
                } else {
                    viewHolder.isQueryStore.setVisibility(View.GONE);
                    viewHolder.storeName.setVisibility(View.GONE);
                }
            } else {
                // For a non-zero remain_tm with a store already chosen, the button uses the
                // modify_store background and the received label is hidden. With no store, it uses
                // query_store and the label shows. Both buttons open the same screen.
                String storeID = delivery_receiver.getStore_id();
                if (storeID != null && !"".equals(storeID)) {
                    viewHolder.isRecevice.setVisibility(View.GONE);
                    viewHolder.storeName.setVisibility(View.VISIBLE);
                    viewHolder.storeName.setText(new StringBuilder(context.getResources().getString(R.string.select_store))
                            .append(delivery_receiver.getStore_name()).toString());
                    viewHolder.isQueryStore.setVisibility(View.VISIBLE);
                    viewHolder.isQueryStore.setBackgroundResource(R.drawable.modify_store);
                    // A new listener is set on every bind, so a recycled button opens the current
                    // row's order rather than the one it was first bound to. putExtra requires
                    // OrderDraft to be Serializable or Parcelable.
                    viewHolder.isQueryStore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NoticeActivity.class);
                            intent.putExtra("delivery", delivery);
                            context.startActivity(intent);
                        }
                    });
                } else {
                    viewHolder.isRecevice.setVisibility(View.VISIBLE);
                    viewHolder.storeName.setVisibility(View.GONE);
                    viewHolder.isQueryStore.setVisibility(View.VISIBLE);
                    viewHolder.isQueryStore.setBackgroundResource(R.drawable.query_store);

                    viewHolder.isQueryStore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NoticeActivity.class);
                            intent.putExtra("delivery", delivery);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row; it is stored as that row's tag.
     */
    private class ViewHolder {
        private ImageView homeItemState;
        private TextView homeItemOrderNumber;
        private TextView homeItemMessage;
        private TextView signTM;
        private TextView expectTM;
        private TextView isRecevice;
        private ImageView isQueryStore;
        private ImageView mailOnePoint;
        private ImageView recevicePic;

        private TextView deliveryName;
        private TextView storeName;
        private TextView homeItemOrderCity;
        private TextView homeItemDestOrderCity;
    }

    /**
     * Maps state 0 to 4 to a mail drawable and returns a newly decoded Bitmap, also storing it in
     * that state's field. States 0 and 1 both decode mail1. Any other state returns null, and each
     * call decodes again.
     */
    public Bitmap drawState(int state, Context context) {
        if (state == 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);
            options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128 * 128);

            options.inJustDecodeBounds = false;
            shop = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);
            return shop;
        } else if (state == 1) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);
            options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128 * 128);

            options.inJustDecodeBounds = false;
            car = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);
            return car;
        } else if (state == 2) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail2);
            options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128 * 128);

            options.inJustDecodeBounds = false;
            plan = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail2);
            return plan;
        } else if (state == 3) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail3);
            options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128 * 128);

            options.inJustDecodeBounds = false;
            person = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail3);
            return person;
        } else if (state == 4) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail4);
            options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128 * 128);

            options.inJustDecodeBounds = false;
            finish = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail4);
            return finish;
        }
        return null;
    }

    /**
     * 回收所有Bitmap资源
     */
    public void recyleAllBitmap() {
        // The fields keep their references after recycling. So no Bitmap stored here may be drawn
        // again once this runs.
        recyleBitmap(car);
        recyleBitmap(finish);
        recyleBitmap(person);
        recyleBitmap(plan);
        recyleBitmap(shop);
    }

    /**
     * 回收单个Bitmap资源
     */
    private void recyleBitmap(Bitmap bitmap) {
        // A null field means that state was never decoded. The isRecycled check lets a repeated
        // recyleAllBitmap call skip bitmaps that are already freed.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
