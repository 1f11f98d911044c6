/*
 * Fills rows of the store_recevicer_item layout from a list of OrderDraft entries, for a list
 * shown inside a HomeActivity. getView inflates a row only when there is no recycled one, caches
 * its child views in a ViewHolder kept as the row's tag, and then rebinds every field from the
 * entry's sender People record. The store area's layout depends on two things: whether remain_tm
 * is zero and whether a store id is present. Its buttons open NoticeActivity and pass the whole
 * OrderDraft. drawState decodes a mail drawable into one of five bitmap fields, and
 * recyleAllBitmap later frees those same fields.
 */
package com.sf.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.HomeActivity;
import com.sf.activity.NoticeActivity;
import com.sf.activity.R;
import com.sf.bean.OrderDraft;
import com.sf.parse.PeopleListParser;
import com.sf.widget.SFTextView;
import com.britenix.android.tools.ImageTool;
import com.britenix.android.tools.LogPrinter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class StoreReceviceBrowserAdapter extends ArrayAdapter<OrderDraft> {
    private HomeActivity activity;
    /**
     * This is the same list object handed to the ArrayAdapter superclass, so getCount and getView
     * read exactly what the superclass holds.
     */
    private List<OrderDraft> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Compared with the sender's change_flag; a match switches the store line to the red
     * cod_not_support message.
     */
    private final static String COD_SUPPORT = "0";
    private final static String COD_NOT_SUPPORT = "5";
    /**
     * These five fields each hold the last bitmap drawState decoded for its state, and
     * recyleAllBitmap recycles them.
     */
    private Bitmap car = null;
    private Bitmap person = null;
    private Bitmap finish = null;
    private Bitmap plan = null;
    private Bitmap shop = null;

    /**
     * The context must be a HomeActivity; the cast throws ClassCastException otherwise, and the
     * inflater is taken from that activity.
     */
    public StoreReceviceBrowserAdapter(Context context, List<OrderDraft> items) {
        super(context, R.layout.store_recevicer_item, items);
        this.items = items;
        this.activity = (HomeActivity) context;
        inflater = activity.getLayoutInflater();
        this.context = context;
    }

    /**
     * Holds the child views found once when a row is inflated, so recycled rows skip the
     * findViewById lookups.
     */
    private class ViewHolder {
        private SFTextView homeItemOrderNumber;
        private ImageView homeItemState;
        private TextView homeItemMessage;
        private TextView signTM;
        private TextView expectTM;
        private TextView isRecevice;
        private ImageView isQueryStore;
        private ImageView mailOnePoint;
        private ImageView recevicePic;
        private TextView deliveryName;
        private TextView storeName;
        /**
         * The store name's original colours, captured at inflation so a row that was turned red
         * can be reset when it is reused for another entry.
         */
        private ColorStateList storeNameColors;
        private TextView homeItemOrderCity;
        private TextView homeItemDestOrderCity;
    }

    @Override
    public int getCount() {
        // Counts the shared list directly, so items added to or removed from it show up on the
        // next layout pass.
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holderView;
        if (convertView == null) {
            holderView = new ViewHolder();
            // Passing false lets the ListView attach the row itself while the parent still
            // supplies the layout parameters.
            convertView = inflater.inflate(R.layout.store_recevicer_item, parent, false);
            holderView.homeItemOrderNumber = (SFTextView) convertView
                    .findViewById(R.id.homeItemOrderNumber);
            holderView.homeItemState = (ImageView) convertView.findViewById(R.id.homeItemState);
            holderView.homeItemMessage = (TextView) convertView.findViewById(R.id.delivery_msg);
            holderView.signTM = (TextView) convertView.findViewById(R.id.signTM);
            holderView.expectTM = (TextView) convertView.findViewById(R.id.expectTM);
            holderView.isRecevice = (TextView) convertView.findViewById(R.id.is_recevice);
            holderView.isQueryStore = (ImageView) convertView.findViewById(R.id.is_query_store);
            holderView.mailOnePoint = (ImageView) convertView.findViewById(R.id.mailOnePoint);
            holderView.recevicePic = (ImageView) convertView.findViewById(R.id.recevice_pic);
            holderView.deliveryName = (TextView) convertView.findViewById(R.id.delivery_name);
            holderView.storeName = (TextView) convertView.findViewById(R.id.store_name);
            holderView.storeNameColors = holderView.storeName.getTextColors();
            holderView.homeItemOrderCity = (TextView) convertView
                    .findViewById(R.id.homeItemOrderCity);
            holderView.homeItemDestOrderCity = (TextView) convertView
                    .findViewById(R.id.homeItemDestOrderCity);
            convertView.setTag(holderView);
        } else {
            holderView = (ViewHolder) convertView.getTag();
        }
        // A null entry returns the row untouched, so a recycled row keeps the previous entry's
        // content.
        final OrderDraft delivery = items.get(position);
        if ((delivery != null)) {
            // The sender is dereferenced without a check, so every non-null entry must carry one,
            // along with non-null city names.
            PeopleListParser.Result.People people = delivery.getSender();
            // The label is the is_recevice string, two spaces, then the delivery id; the same id
            // is also handed to the copy helpers of SFTextView.
            holderView.homeItemOrderNumber.setText(context.getResources().getString(
                    R.string.is_recevice)
                    + "  " + people.getDelivery_id());
            holderView.homeItemOrderNumber.setCopyString(people.getDelivery_id());
            holderView.homeItemOrderNumber.setCopyFinishTip(people.getDelivery_id());
            holderView.homeItemMessage.setText(people.getDelivery_msg());
            // Month and day come out without padding, minutes with two digits. If parsing fails,
            // signTM is cleared.
            if ((people.getSignTm()) != null) {
                // Parsing uses the default locale and time zone. getMonth is zero-based, hence the
                // +1, and hours are not padded, so 9 hours 5 minutes shows as 9:05.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date;
                try {
                    date = sdf.parse(people.getSignTm());
                    String fen = date.getMinutes() < 10 ? ("0" + date.getMinutes()) : (""
                            + date.getMinutes());
                    String str = (date.getMonth() + 1) + "月" + date.getDate() + "日" + "   "
                            + date.getHours() + ":" + fen + "";
                    holderView.signTM.setText(str);
                } catch (ParseException e) {
                    holderView.signTM.setText("");
                }
            } else {
                holderView.signTM.setText("");
            }
            holderView.deliveryName.setText((people.getContact_name()));
            // Shorten long city names to four characters
            if (people.getDestCityName().length() >= 5) {
                people.setDestCityName(people.getDestCityName().substring(0, 4) + "..");
            }
            if (people.getCity().length() >= 5) {
                people.setCity(people.getCity().substring(0, 4) + "..");
            }
            holderView.homeItemOrderCity.setText(people.getCity());
            holderView.homeItemDestOrderCity.setText(people.getDestCityName());
            String state = people.getDelivery_status();
            // Cleared first so a recycled row never shows the previous entry's icon when the new
            // status parses to a number outside 1 to 4 or fails to parse.
            holderView.mailOnePoint.setImageDrawable(null);
            try {
                if (state != null) {
                    // A status that is not a number throws NumberFormatException, which the catch
                    // below logs. The icon then shows no image. Values 1 to 4 pick mail1 to
                    // mail4; any other number makes the icon visible with no image.
                    Integer stateImage = Integer.valueOf(state.trim());
                    holderView.mailOnePoint.setVisibility(View.VISIBLE);
                    switch (stateImage) {
                        case 1:
                            holderView.mailOnePoint.setImageResource(R.drawable.mail1);
                            break;
                        case 2:
                            holderView.mailOnePoint.setImageResource(R.drawable.mail2);
                            break;
                        case 3:
                            holderView.mailOnePoint.setImageResource(R.drawable.mail3);
                            break;
                        case 4:
                            holderView.mailOnePoint.setImageResource(R.drawable.mail4);
                            break;
                        default:
                            break;
                    }
                } else {
                    // A null status shows mail4 but leaves the icon's visibility as the recycled
                    // row had it.
                    holderView.mailOnePoint.setImageResource(R.drawable.mail4);
                }
            } catch (Exception e) {
                LogPrinter.debugError("数据转换异常");
            }
            String expectTM = people.getCreate_time();
            // The create time is shown between the expect_tim and services strings. A null or
            // empty value hides both this text and recevicePic.
            if ((expectTM) != null && !expectTM.equals("")) {

                holderView.expectTM.setVisibility(View.VISIBLE);
                holderView.expectTM.setText(context.getResources().getString(R.string.expect_tim)
                        + expectTM + context.getResources().getString(R.string.services));
                holderView.recevicePic.setVisibility(View.VISIBLE);
            } else {
                holderView.expectTM.setVisibility(View.GONE);
                holderView.recevicePic.setVisibility(View.GONE);
            }
            // Reset before branching because only the change_flag branches set red, and a reused
            // row would otherwise keep that colour.
            holderView.storeName.setTextColor(holderView.storeNameColors);
            // A nonzero remain_tm always shows the isQueryStore button: with modify_store when a
            // store id exists, and with query_store plus the isRecevice label when it does not.
            if (people.getRemain_tm() != 0) {
                String store_id = people.getStore_id();
                if (store_id != null && !"".equals(store_id)) {
                    holderView.isRecevice.setVisibility(View.GONE);
                    holderView.storeName.setVisibility(View.VISIBLE);
                    if (COD_NOT_SUPPORT.equals(people.getChange_flag())) {
                        holderView.storeName.setText(context.getResources().getString(
                                R.string.cod_not_support1)
                                + people.getStore_name()
                                + ","
                                + context.getResources().getString(R.string.cod_not_support2));
                        holderView.storeName.setTextColor(Color.RED);
                    } else {
                        holderView.storeName.setText(context.getResources().getString(
                                R.string.select_store)
                                + people.getStore_name());
                    }
                    holderView.isQueryStore.setVisibility(View.VISIBLE);
                    holderView.isQueryStore.setBackgroundResource(R.drawable.modify_store);
                    // A new listener is set on every bind. It captures the final delivery, so a
                    // recycled row opens the entry it currently shows. putExtra with an OrderDraft
                    // compiles only because OrderDraft is Serializable or Parcelable.
                    holderView.isQueryStore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NoticeActivity.class);
                            intent.putExtra("delivery", delivery);
                            context.startActivity(intent);

                        }
                    });
                } else {
                    // Without a store id the isRecevice label replaces the store name.
                    holderView.isRecevice.setVisibility(View.VISIBLE);
                    holderView.storeName.setVisibility(View.GONE);
                    holderView.isQueryStore.setVisibility(View.VISIBLE);
                    holderView.isQueryStore.setBackgroundResource(R.drawable.query_store);
                    holderView.isQueryStore.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, NoticeActivity.class);
                            intent.putExtra("delivery", delivery);
                            context.startActivity(intent);

                        }
                    });

                }
            } else {
                // A zero remain_tm hides the query button in both sub-branches. isRecevice is not
                // touched here, so it keeps whatever visibility the reused row had.
                String store_id = people.getStore_id();
                if (store_id != null && !"".equals(store_id)) {
                    holderView.isQueryStore.setVisibility(View.GONE);
                    holderView.storeName.setVisibility(View.VISIBLE);
                    if (COD_NOT_SUPPORT.equals(people.getChange_flag())) {
                        holderView.storeName.setText(context.getResources().getString(
                                R.string.cod_not_support1)
                                + people.getStore_name()
                                + ","
                                + context.getResources().getString(R.string.cod_not_support2));
                        holderView.storeName.setTextColor(Color.RED);
                    } else if ((people.getStore_name() != null)
                            && !(people.getStore_name().equals(""))) {
                        holderView.storeName.setText(context.getResources().getString(
                                R.string.select_store)
                                + people.getStore_name() + " 代收快件");
                    } else {
                        holderView.storeName.setText(context.getResources().getString(
                                R.string.select_store)
                                + " 代收快件");
                    }
                } else {
                    // With neither remaining time nor a store id, the whole store area except
                    // isRecevice is hidden.
                    holderView.isQueryStore.setVisibility(View.GONE);
                    holderView.storeName.setVisibility(View.GONE);
                }

            }

        }
        return convertView;

    }

    /**
     * States 0 and 1 both decode mail1, into shop and car. States 2, 3 and 4 decode mail2, mail3
     * and mail4 into plan, person and finish. Any other state returns null and leaves every field
     * as it was.
     */
    public Bitmap drawState(int state, Context context) {
        BitmapFactory.Options opts;

        if (state == 0) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);

            opts.inSampleSize = ImageTool.computeSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;
            shop = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);
            return shop;
        } else if (state == 1) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);

            opts.inSampleSize = ImageTool.computeSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;
            car = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail1);
            return car;
        } else if (state == 2) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail2);

            opts.inSampleSize = ImageTool.computeSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;
            plan = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail2);
            return plan;
        } else if (state == 3) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail3);

            opts.inSampleSize = ImageTool.computeSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;
            person = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail3);
            return person;
        } else if (state == 4) {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), R.drawable.mail4);

            opts.inSampleSize = ImageTool.computeSampleSize(opts, -1, 128 * 128);
            opts.inJustDecodeBounds = false;
            finish = BitmapFactory.decodeResource(context.getResources(), R.drawable.mail4);
            return finish;
        } else {
            return null;
        }
    }

    /**
     * Frees all five bitmaps drawState may have stored. The fields keep pointing at the recycled
     * bitmaps, so a view still showing one must not be drawn after this call.
     */
    public void recyleAllBitmap() {
        recyleBitmap(car);
        recyleBitmap(finish);
        recyleBitmap(person);
        recyleBitmap(plan);
        recyleBitmap(shop);
    }

    /**
     * Null fields and already recycled bitmaps are skipped, so calling recyleAllBitmap twice, or
     * before any drawState call, does nothing harmful.
     */
    private void recyleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }

        }

    }

}
