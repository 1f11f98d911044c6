/*
 * Lists the editor's number type labels in its popup. A row click sets the type code on the
 * activity and on its address if one exists, relabels the number prefix, and lets switchPhoneType
 * show the matching fields. It then clears popupShowing before dismissing the popup.
 */
package sf.syt.hmt.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Number types of the address editor's popup: index 0 is mobile ("M"), index 1 landline ("P").
 * Choosing one labels the number field, shows that type's fields and closes the popup.
 */
public class ContactTypeAdapter extends BaseAdapter {
	private EditAddressActivity activity;

	public ContactTypeAdapter(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// A null label array gives an empty list instead of a crash.
		return activity.contactNumTypes == null ? 0 : activity.contactNumTypes.length;
	}

	@Override
	public String getItem(int position) {
		return activity.contactNumTypes[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.hmt_contact_num_type_item, parent, false);
		}
		((TextView) convertView.findViewById(R.id.type_name)).setText(getItem(position));
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Position 1 maps to P and any other position to M, so a third label would also
				// count as mobile.
				String type = position == 1 ? "P" : "M";
				activity.phoneType = type;
				if (activity.addressInfo != null) {
					activity.addressInfo.setPhoneType(type);
				}
				activity.contactNumPre.setText(getItem(position));
				EditAddressActivity.switchPhoneType(activity, type);
				activity.popupShowing = false;
				activity.typePopup.dismiss();
			}
		});
		return convertView;
	}
}
