package sf.syt.hmt.ui.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

/**
 * Region list of the mobile number popup: each row shows a region name and its phone code
 * (regionName / regionPhoneCode, parallel to countryCode). Tapping a row takes that region for
 * the number and closes the popup.
 */
public class RegionAdapter extends BaseAdapter {
	private Context context;
	private String[] names;
	private String[] phoneCodes;
	private RegisterActivity registerActivity;
	private BindPhoneNumberActivity bindActivity;

	public RegionAdapter(RegisterActivity activity) {
		this(activity, activity.regionNames, activity.regionPhoneCodes);
		this.registerActivity = activity;
	}

	public RegionAdapter(BindPhoneNumberActivity activity) {
		this(activity, activity.regionNames, activity.regionPhoneCodes);
		this.bindActivity = activity;
	}

	RegionAdapter(Context context, String[] names, String[] phoneCodes) {
		this.context = context;
		this.names = names;
		this.phoneCodes = phoneCodes;
	}

	@Override
	public int getCount() {
		return names == null ? 0 : names.length;
	}

	@Override
	public String getItem(int position) {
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
		((TextView) convertView.findViewById(R.id.region_name)).setText(names[position]);
		String phoneCode = phoneCodes != null && position < phoneCodes.length ? phoneCodes[position] : "";
		((TextView) convertView.findViewById(R.id.region_phone_code)).setText(phoneCode);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onRegionSelected(position);
			}
		});
		return convertView;
	}

	/** Takes the region at the position for the number and closes the popup. */
	void onRegionSelected(int position) {
		if (registerActivity != null) {
			registerActivity.countryCode = registerActivity.countryCodes[position];
			registerActivity.regionView.setText(names[position]);
			registerActivity.regionPopup.dismiss();
		} else if (bindActivity != null) {
			bindActivity.regionCode = bindActivity.countryCodes[position];
			bindActivity.regionView.setText(names[position]);
			bindActivity.regionPopup.dismiss();
		}
	}
}
