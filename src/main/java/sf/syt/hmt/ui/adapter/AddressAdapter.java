/*
 * Binds the address book list into rows and reads each AddressInfo at bind time. setRequestType
 * and setAddressMode only affect rows bound after the call, so rows already on screen keep their
 * marks until they are bound again.
 */
package sf.syt.hmt.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sf.activity.R;

import java.util.List;

import sf.syt.common.db.SytExpressContract.ContractValue.AddressMode;
import sf.syt.hmt.model.bean.AddressInfo;

/**
 * Address book rows: name, phone, the full address and a default mark. In select mode (request
 * type 8) a row shows the choose mark, otherwise the edit mark.
 */
public class AddressAdapter extends BaseAdapter {
	private Context context;
	private List<AddressInfo> addresses;
	private int requestType;
	private AddressMode addressMode;

	public AddressAdapter(Context context, List<AddressInfo> addresses) {
		this.context = context;
		this.addresses = addresses;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setAddressMode(AddressMode addressMode) {
		this.addressMode = addressMode;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows.
		return addresses == null ? 0 : addresses.size();
	}

	@Override
	public AddressInfo getItem(int position) {
		return addresses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are recycled, and every bind sets each view's text and visibility, so nothing
			// from a previous address carries over.
			convertView = LayoutInflater.from(context).inflate(R.layout.hmt_address_item, parent, false);
		}
		AddressInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.address_name_tv)).setText(info.getFullname());
		// The mobile number is shown first. The fixed phone shows only when the mobile is empty or
		// null.
		String phone = TextUtils.isEmpty(info.getMobile()) ? info.getPhone() : info.getMobile();
		((TextView) convertView.findViewById(R.id.address_phone_tv)).setText(phone);
		// Non-empty parts are joined with no separator. For example, province "A", a null city,
		// county "C" and address "D" give "ACD".
		StringBuilder address = new StringBuilder();
		for (String part : new String[] { info.getProvinceName(), info.getCityName(), info.getCountyName(),
				info.getAddress() }) {
			if (!TextUtils.isEmpty(part)) {
				address.append(part);
			}
		}
		((TextView) convertView.findViewById(R.id.address_detail_tv)).setText(address.toString());
		convertView.findViewById(R.id.default_address_tv).setVisibility(info.isDefault() ? View.VISIBLE : View.GONE);
		// Both conditions are needed. Request type 8 in any other mode still shows the edit mark,
		// and exactly one of the two marks is visible.
		boolean selecting = requestType == 8 && addressMode == AddressMode.SELECT_ADDRESS_MODE;
		convertView.findViewById(R.id.select_address_img).setVisibility(selecting ? View.VISIBLE : View.GONE);
		convertView.findViewById(R.id.edit_address_img).setVisibility(selecting ? View.GONE : View.VISIBLE);
		return convertView;
	}
}
