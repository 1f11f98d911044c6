/*
 * Binds each OrderDraft's sender to a shipment row: contact name, city, message, delivery id and a
 * status icon. The status text is trimmed, parsed to an int and passed to drawState. drawState
 * decodes each of the five states at most once per adapter and caches the Bitmap in a field, so
 * every row with that state shares one object. recyleAllBitmap frees those cached bitmaps, but the
 * fields keep their references. It therefore belongs after the list stops drawing, with no
 * drawState call afterward.
 */
package com.sf.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;
import com.sf.bean.OrderDraft;
import com.sf.parse.PeopleListParser;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.LogPrinter;

import java.util.List;

public class StoreShipmentBrowserAdapter extends ArrayAdapter<OrderDraft> {

    /**
     * The list given to the superclass. getCount and getView index it directly.
     */
    private List<OrderDraft> items;
    private Context context;
    private Bitmap car = null;
    private Bitmap person = null;
    private Bitmap finish = null;
    private Bitmap plan = null;
    private Bitmap shop = null;

    public StoreShipmentBrowserAdapter(Context context, List<OrderDraft> items) {
        super(context, R.layout.store_shipmentlist_item, items);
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
            // The row is inflated with no parent, so it is not attached here. The holder fields
            // are then looked up once.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_shipmentlist_item, null);

            viewHolder.homeItemStoreName    = (TextView)convertView.findViewById(R.id.homeItemOrderName);
            viewHolder.homeItemOrderCity    = (TextView)convertView.findViewById(R.id.homeItemOrderCity);
            viewHolder.homeItemOrderNumber  = (TextView)convertView.findViewById(R.id.homeItemOrderNumber);
            viewHolder.homeItemState = (ImageView)convertView.findViewById(R.id.homeItemState);
            viewHolder.homeItemMessage=(TextView)convertView.findViewById(R.id.homeItemMessage);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final OrderDraft delivery = items.get(position);
        if (null != delivery) {
            // getSender must be non-null for every non-null item. Its text fields go into the row
            // as given, and null shows as empty.
            PeopleListParser.Result.People sender = delivery.getSender();
            viewHolder.homeItemStoreName.setText(sender.getContact_name());
            viewHolder.homeItemOrderCity.setText(sender.getCity());
            viewHolder.homeItemMessage.setText(sender.getDelivery_msg());
            viewHolder.homeItemOrderNumber.setText(sender.getDelivery_id());
            String status = sender.getDelivery_status();
            // The icon is cleared first, so a null status leaves the row blank. Non-numeric text is
            // caught and only logged.
            viewHolder.homeItemState.setImageBitmap(null);
            if (status != null) {
                try {
                    Integer state = Integer.valueOf(status.trim());
                    // A parsed state outside 0–4 makes drawState return null, so the icon stays
                    // cleared. A number outside the int range also throws and lands in the catch.
                    viewHolder.homeItemState.setImageBitmap(drawState(state, context));
                } catch (Exception e) {
                    LogPrinter.debugError("数据转换异常");
                }
            }
        }
        return convertView;
    }

    /**
     * Returns the cached Bitmap for state 0 to 4, decoding it on the first request: 0 box, 1 car,
     * 2 plan, 3 person, 4 finish flag drawable. Any other state returns null without decoding.
     */
    public Bitmap drawState(int state, Context context) {
        if (state == 0) {
            // The null check means each state is decoded once. Later calls and other rows get the
            // same Bitmap object.
            if (shop == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // In the first pass, inJustDecodeBounds makes decodeResource only fill options
                // with the image's width and height. ImageTool.computeSampleSize turns these, with
                // -1 and 128*128 (16384), into inSampleSize. The second pass decodes with that
                // value, and a sample size of 2 gives half the width and half the height.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_box, options);
                options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128*128);

                options.inJustDecodeBounds = false;
                shop = BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_box, options);
            }
            return shop;
        } else if(state == 1) {
            if (car == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_car, options);
                options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128*128);

                options.inJustDecodeBounds = false;
                car = BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_car, options);
            }
            return car;
        } else if(state == 2) {
            if (plan == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_plan, options);
                options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128*128);

                options.inJustDecodeBounds = false;
                plan = BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_plan, options);
            }
            return plan;
        } else if(state == 3) {
            if (person == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_person, options);
                options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128*128);

                options.inJustDecodeBounds = false;
                person = BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_person, options);
            }
            return person;
        } else if(state == 4) {
            if (finish == null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_finish, options);
                options.inSampleSize = ImageTool.computeSampleSize(options, -1, 128*128);

                options.inJustDecodeBounds = false;
                finish = BitmapFactory.decodeResource(context.getResources(), R.drawable.delivery_flag_finish, options);
            }
            return finish;
        }
        return null;
    }

    /**
     * 回收所有Bitmap资源
     */
    public void recyleAllBitmap() {
        // Recycles whichever of the five cached bitmaps were decoded. A row still showing one of
        // them must not draw it again after this.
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
        // A null field means that state was never requested. Already recycled bitmaps are skipped,
        // so a repeated call does nothing more.
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Holds the child views looked up once per inflated row; it is kept as that row's tag.
     */
    private class ViewHolder {
        private ImageView homeItemState;
        private TextView homeItemStoreName;
        private TextView homeItemOrderCity;
        private TextView homeItemOrderNumber;
        private TextView homeItemMessage;
    }
}
