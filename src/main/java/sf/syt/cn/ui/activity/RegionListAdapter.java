/*
 * Lists regions in a pop-up and reports a tapped row through RegionTarget. Each public constructor
 * binds the adapter to one of two screens with an anonymous target. That target copies the picked
 * entry of the screen's countryCodes into its country field, shows the region name and closes the
 * pop-up. A row position indexes the screen's names, phone codes and country codes alike, so those
 * arrays must share one order.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Rows of the region pop-up on the mobile screens (region name and dialling code). Tapping a row
 * makes that region the screen's country, shows its name and closes the pop-up.
 */
public class RegionListAdapter extends BaseAdapter {

    /**
     * Where a picked region goes.
     */
    interface RegionTarget {
        /**
         * index is the tapped row position, an index into the names array.
         */
        void onRegionPicked(int index);
    }

    private final Context context;
    private final String[] names;
    private final String[] phoneCodes;
    private final RegionTarget target;

    public RegionListAdapter(final BindPhoneNumberActivity activity) {
        this(activity, activity.regionNames, activity.regionPhoneCodes, new RegionTarget() {
            @Override
            public void onRegionPicked(int index) {
                activity.countryCode = activity.countryCodes[index];
                activity.regionValueView.setText(activity.regionNames[index]);
                dismiss(activity.regionPopup);
            }
        });
    }

    public RegionListAdapter(final RetrievePasswordByMobileActivity activity) {
        this(activity, activity.regionNames, activity.regionPhoneCodes, new RegionTarget() {
            @Override
            public void onRegionPicked(int index) {
                activity.defaultCountry = activity.countryCodes[index];
                activity.regionText.setText(activity.regionNames[index]);
                dismiss(activity.regionPopup);
            }
        });
    }

    RegionListAdapter(Context context, String[] names, String[] phoneCodes, RegionTarget target) {
        this.context = context;
        // Null arrays become empty ones, so a missing name list gives zero rows instead of failing
        // in getCount.
        this.names = names != null ? names : new String[0];
        this.phoneCodes = phoneCodes != null ? phoneCodes : new String[0];
        this.target = target;
    }

    /**
     * Static so the anonymous targets built in the constructors can call it; a null or already
     * closed pop-up is left alone.
     */
    static void dismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reg_region_item, parent, false);
        }
        TextView nameView = (TextView) convertView.findViewById(R.id.region_name);
        TextView codeView = (TextView) convertView.findViewById(R.id.region_phone_code);
        nameView.setText(names[position]);
        // A phone code list shorter than the name list leaves the code blank: with 5 names and 3
        // codes, rows 3 and 4 show no code.
        codeView.setText(position < phoneCodes.length ? phoneCodes[position] : "");
        // The listener is set on every bind because a recycled row still holds the listener of its
        // previous position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                target.onRegionPicked(position);
            }
        });
        return convertView;
    }
}
