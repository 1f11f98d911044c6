package sf.syt.oversea.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Choices of the contact number drop-down of the address editor (R.array.contact_num_type):
 * position 0 is a mobile number ("M"), position 1 a telephone with area code ("P"). A tapped
 * choice becomes the address's phone type and the drop-down closes.
 */
class ContactNumTypeAdapter extends BaseAdapter {
	private EditAddressActivity activity;

	ContactNumTypeAdapter(EditAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.contactNumTypes != null ? activity.contactNumTypes.length : 0;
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
			convertView = LayoutInflater.from(activity).inflate(R.layout.oversea_contact_num_type_item, parent, false);
		}
		TextView typeView = (TextView) convertView.findViewById(R.id.type_name);
		typeView.setText(activity.contactNumTypes[position]);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				choose(position);
			}
		});
		return convertView;
	}

	private void choose(int position) {
		activity.phoneType = position == 1 ? "P" : "M";
		if (activity.addressInfo != null) {
			activity.addressInfo.setPhoneType(activity.phoneType);
		}
		activity.contactNumPre.setText(activity.contactNumTypes[position]);
		activity.updatePhoneTypeView(activity.phoneType);
		activity.popupShowing = false;
		activity.popupWindow.dismiss();
	}
}
