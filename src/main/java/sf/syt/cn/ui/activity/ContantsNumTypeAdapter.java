/*
 * Adapter over the activity's contactNumTypes array that draws each entry as a row and wires its
 * own click handling. A click writes the chosen code into the activity's phoneType, asks the
 * activity to switch the form, and closes the pop-up.
 */
package sf.syt.cn.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Rows of the contact number type pop-up: row 0 mobile ("M"), row 1 fixed line ("P"). A tap
 * switches the address form to that type and closes the pop-up.
 */
public class ContantsNumTypeAdapter extends BaseAdapter {

    private final EditAddressActivity activity;

    public ContantsNumTypeAdapter(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // At most two rows are shown, however long the array is, because only positions 0 and 1
        // map to a code. A null array gives no rows.
        return activity.contactNumTypes == null ? 0 : Math.min(2, activity.contactNumTypes.length);
    }

    @Override
    public Object getItem(int position) {
        return activity.contactNumTypes[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused, and its text and click listener are set again below for
            // the new position.
            convertView = LayoutInflater.from(activity).inflate(R.layout.contact_num_type_item, parent, false);
        }
        TextView typeView = (TextView) convertView.findViewById(R.id.type_name);
        typeView.setText(activity.contactNumTypes[position]);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any position other than 1 yields "M", so row 0 means mobile.
                activity.phoneType = position == 1 ? "P" : "M";
                activity.switchPhoneType(activity.phoneType);
                if (activity.contactTypePopup != null) {
                    activity.contactTypePopup.dismiss();
                }
                // The showing flag is cleared even when the pop-up reference is null.
                activity.popupShowing = false;
            }
        });
        return convertView;
    }
}
