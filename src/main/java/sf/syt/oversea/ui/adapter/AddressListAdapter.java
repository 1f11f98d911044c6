/*
 * Binds the address list to the rows of the address book, reusing each row's views through a
 * ViewHolder kept in its tag. The screen sets the request code and the address mode, and together
 * they decide whether the edit arrow shows. Each text is built from fields that may be null, which
 * nonNull turns into empty strings.
 */
package sf.syt.oversea.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.oversea.model.bean.AddressInfo;

/**
 * Rows of the address book: name, phone, region with address and the default mark. In edit mode
 * each row shows an edit arrow; when picking an address (request 8 in select mode) it is hidden.
 */
public class AddressListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The list is held by reference, not copied, so the owner's changes show after
	 * notifyDataSetChanged.
	 */
	private List<AddressInfo> addresses;
	/**
	 * Request code from the opening screen; 0 until setRequestMode is called.
	 */
	private int requestMode;
	/**
	 * Null until setAddressMode is called, which counts as not picking.
	 */
	private AddressMode addressMode;

	public AddressListAdapter(Context context, List<AddressInfo> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	public void setRequestMode(int requestMode) {
		this.requestMode = requestMode;
	}

	public void setAddressMode(AddressMode addressMode) {
		this.addressMode = addressMode;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of failing.
		return addresses != null ? addresses.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.oversea_address_item, parent, false);
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.address_name);
			holder.phoneView = (TextView) convertView.findViewById(R.id.address_phone);
			holder.addressView = (TextView) convertView.findViewById(R.id.address_detail);
			holder.defaultView = (TextView) convertView.findViewById(R.id.address_default);
			holder.editView = (ImageView) convertView.findViewById(R.id.address_edit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		AddressInfo address = addresses.get(position);
		holder.nameView.setText(address.getFullname());
		holder.phoneView.setText(phoneText(address));
		// Region and street are joined with one space; a null street leaves the region followed by
		// a trailing space.
		holder.addressView.setText(regionText(address) + " " + (address.getAddress() != null ? address.getAddress() : ""));
		holder.defaultView.setVisibility(address.isDefault() ? View.VISIBLE : View.GONE);
		// Only request 8 together with select mode hides the arrow; select mode with any other
		// request, or request 8 in another mode, keeps it.
		boolean picking = requestMode == 8 && addressMode == AddressMode.SELECT_ADDRESS_MODE;
		holder.editView.setVisibility(picking ? View.GONE : View.VISIBLE);
		return convertView;
	}

	/** Telephone ("P") as area code and number, otherwise the mobile number. */
	private static String phoneText(AddressInfo address) {
		if ("P".equals(address.getPhoneType())) {
			String qh = address.getQh();
			// For example area code 852 and phone 12345678 give "852-12345678"; with no area code
			// the phone number shows alone.
			return TextUtils.isEmpty(qh) ? nonNull(address.getPhone()) : qh + "-" + nonNull(address.getPhone());
		}
		return nonNull(address.getMobile());
	}

	/** Overseas addresses show the country, others province, city and county. */
	private static String regionText(AddressInfo address) {
		if (CheckUtil.isOverseasCountry(address.getCountryCode())) {
			return nonNull(address.getCountryName());
		}
		// The parts are joined without separators, and a missing part is simply left out.
		return nonNull(address.getProvinceName()) + nonNull(address.getCityName()) + nonNull(address.getCountyName());
	}

	private static String nonNull(String s) {
		return s != null ? s : "";
	}

	static class ViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView addressView;
		View defaultView;
		View editView;
	}
}
