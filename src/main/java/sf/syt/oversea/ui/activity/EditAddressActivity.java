/*
 * Form for adding or editing a sender address, driven by an AddressInfo passed in the
 * "address_info" extra. initData splits on userAddressId: an empty one means a new address, whose
 * region is seeded from the user's country, while a set one fills the fields from the object.
 * phoneType chooses between a mobile field and an area-code-plus-telephone pair, and a popup
 * anchored on contactNumPre offers the contact types. The region comes back from
 * RegionCountrySelectActivity through onActivityResult into selectedRegion. saveAddress validates,
 * writes the inputs back into the same addressInfo and sends a SaveAddressRequest whose answer
 * goes to resultCallback. Without the extra, initData sets up nothing, including the popup.
 */
package sf.syt.oversea.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.AreaCountry;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.CountryStore;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.common.widget.SwitchButton;
import sf.syt.oversea.model.bean.AddressInfo;
import sf.syt.hmt.net.request.ResponseCallback;
import sf.syt.cn.net.request.SaveAddressRequest;

/**
 * 寄件人地址页面， 包含添加功能
 *
 */
public class EditAddressActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Row holding the default switch. initData shows it only for an "S" address that is not
	 * already the default.
	 */
	private View defaultAddressLayout;

	private TextView headTitleView;
	private Button saveButton;
	private TextView defaultAddressPre;
	private TextView regionView;
	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText detailAddressEdit;
	private EditText telephoneEdit;
	private EditText areaCodeEdit;
	private TextView postCodeView;
	/**
	 * Shows the chosen contact type and anchors the popup. A tap on it toggles the popup.
	 */
	TextView contactNumPre;
	
	private View postCodeLine;
	private View postCodeLayout;
	private View telephoneLayout;

	private SwitchButton defaultSwitch;

	/**
	 * The region the user chose. When editing, it stays null until a region is picked, and
	 * saveAddress then keeps the region fields already in addressInfo.
	 */
	private RegionBean selectedRegion;

	private Context context;

	/**
	 * Created only in initPopup, which runs only when the intent carried an AddressInfo.
	 */
	PopupWindow popupWindow;
	/**
	 * Tracks whether the popup was last shown or hidden. togglePopup decides from the popup's own
	 * isShowing, not from this flag.
	 */
	boolean popupShowing;

	LayoutInflater inflater;

	/**
	 * Labels for contact types, from the contact_num_type array. Index 0 is shown for mobile and
	 * index 1 for "P".
	 */
	String[] contactNumTypes;

	/**
	 * Used both as input and output: initData reads the form values from it, and saveAddress
	 * writes the edited values into it before sending.
	 */
	AddressInfo addressInfo;

	/**
	 * "P" means area code plus telephone, and any other value is treated as mobile. initData
	 * replaces an empty value with "M".
	 */
	String phoneType;

	private ResponseCallback<String> resultCallback;

	/**
	 * The save callback is bound to this activity at construction, so every SaveAddressRequest
	 * from this screen reports to the same object.
	 */
	public EditAddressActivity() {
		resultCallback = new SaveAddressCallback(this);
	}

	/**
	 * Shows either the telephone pair or the mobile field, never both. Any type other than "P"
	 * shows the mobile field.
	 */
	void updatePhoneTypeView(String type) {
		if ("P".equals(type)) {
			telephoneLayout.setVisibility(View.VISIBLE);
			mobileEdit.setVisibility(View.GONE);
		} else {
			telephoneLayout.setVisibility(View.GONE);
			mobileEdit.setVisibility(View.VISIBLE);
		}
	}

	private void saveAddress(boolean isDefault) {
		if (validateInput()) {
			// Only one kind of contact is stored. For "P" the mobile number is cleared; otherwise
			// the telephone and area code are cleared, so stale values from an earlier type are
			// not sent.
			if ("P".equals(phoneType)) {
				addressInfo.setQh(areaCodeEdit.getText().toString());
				addressInfo.setPhone(telephoneEdit.getText().toString());
				addressInfo.setMobile("");
			} else {
				addressInfo.setPhone("");
				addressInfo.setQh("");
				addressInfo.setMobile(mobileEdit.getText().toString());
			}
			addressInfo.setFullname(nameEdit.getText().toString());
			// The detail address is trimmed, matching the trimmed check in validateInput. The name
			// is stored as typed.
			addressInfo.setAddress(detailAddressEdit.getText().toString()
					.trim());
			addressInfo.setDefault(isDefault);
			// Region fields are overwritten only when a region was picked or seeded. Otherwise the
			// ones loaded from the intent are kept.
			if (null != selectedRegion) {
				addressInfo.setCountryCode(selectedRegion.getCountry_id());
				addressInfo.setProvinceId(selectedRegion.getProvince_id());
				addressInfo.setCityId(selectedRegion.getCity_id());
				addressInfo.setCountyId(selectedRegion.getCounty_id());
				addressInfo.setCountryName(selectedRegion.getCountry_name());
				addressInfo.setProvinceName(selectedRegion.getProvince_name());
				addressInfo.setCityName(selectedRegion.getCity_name());
				addressInfo.setCountyName(selectedRegion.getCounty_name());
			}

			// The request reads addressInfo as filled above, so every setter must run before
			// execute.
			showLoading();
			SaveAddressRequest request = new SaveAddressRequest(context);
			request.setCallback(resultCallback);
			request.setAddressInfo(addressInfo);
			request.execute();
		}
	}

	/**
	 * The popup's own showing state decides whether the next tap shows or dismisses it.
	 */
	private void togglePopup() {
		if (!popupWindow.isShowing()) {
			popupShowing = true;
			popupWindow.showAsDropDown(contactNumPre);
		} else {
			popupShowing = false;
			popupWindow.dismiss();
		}
	}

	/**
	 * Builds the popup from oversea_contact_num_type_pop, with a ContactNumTypeAdapter bound to
	 * this activity. The width is a fixed 150 pixels, and the height wraps the list.
	 */
	private void initPopup() {
		popupShowing = false;
		View v = inflater.inflate(R.layout.oversea_contact_num_type_pop, null);
		ListView listView = (ListView) v.findViewById(R.id.type_list);
		ContactNumTypeAdapter adapter = new ContactNumTypeAdapter(this);
		listView.setAdapter(adapter);
		popupWindow = new PopupWindow(v, 150, LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				android.R.drawable.screen_background_light));
		popupWindow.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		popupWindow.setFocusable(true);
	}

	/**
	 * Overseas regions show only the country name. Others show province, city and county separated
	 * by spaces; for example "A", "B", "C" gives "A B C". A null part appears as the text "null".
	 * A null region clears the field.
	 */
	private void showRegionText() {
		if (null == selectedRegion) {
			regionView.setText("");
		} else {
			StringBuilder sb = new StringBuilder();
			if (CheckUtil.isOverseasCountry(selectedRegion.getCountry_id())) {
				sb.append(selectedRegion.getCountry_name());
			}else{
				sb.append(selectedRegion.getProvince_name()).append(" ")
				.append(selectedRegion.getCity_name()).append(" ")
				.append(selectedRegion.getCounty_name());
			}
			regionView.setText(sb.toString());
		}
	}
	
	/**
	 * Checks in order: name, contact fields for the current phoneType, trimmed detail address,
	 * then the region text. The first failure shows a toast and returns false, so only one message
	 * appears per tap.
	 */
	private boolean validateInput(){
		boolean pass = false;
		String fullName = nameEdit.getText().toString();
		if (TextUtils.isEmpty(fullName)) {
			showToast(R.string.notComplete);
			return pass;
		}
		
		if ("P".equals(phoneType)) {
			String areaCode = areaCodeEdit.getText().toString();
			String telephone = telephoneEdit.getText().toString();
			if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(telephone)) {
				showToast(R.string.notComplete);
				return pass;
			}
		}else{
			String phone = mobileEdit.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				showToast(R.string.notComplete);
				return pass;
			}
			// The mobile format is checked only when the app is not in overseas mode. In overseas
			// mode any non-empty mobile passes.
			if (!isOverseas(context) && !CheckUtil.isMobileNo(phone)){
				showToast(R.string.alert_phone_incorrect);
				return pass;
			}
		}
		String address = detailAddressEdit.getText().toString().trim();
		if (TextUtils.isEmpty(address)) {
			showToast(R.string.notComplete);
			return pass;
		}
		// The region is checked through the displayed text. A new address in an overseas country
		// passes once the country name was pre-filled, while other new addresses must pick a
		// region first.
		String region = regionView.getText().toString();
		if (TextUtils.isEmpty(region)) {
			showToast(R.string.notComplete);
			return pass;
		}
		return true;
		
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		this.inflater = LayoutInflater.from(this);
		this.contactNumTypes = getResources()
				.getStringArray(R.array.contact_num_type);

		Intent intent = getIntent();
		if (null != intent) {
			addressInfo = intent.getParcelableExtra("address_info");
		}
		
		if (null != addressInfo) {
			if (TextUtils.isEmpty(addressInfo.getUserAddressId())) {
				headTitleView.setText(R.string.add_sender_title);
			} else {
				headTitleView.setText(R.string.update_sender_title);
			}
			
			defaultAddressPre.setText(R.string.sender_default_address);
			
			// For an address that is already the default, the row is hidden and the switch
			// unchecked here. The edit branch below then sets the switch back from isDefault, so
			// saving keeps the address as the default.
			if ("S".equals(addressInfo.getAddressType())
					&& !addressInfo.isDefault()) {
				defaultAddressLayout.setVisibility(View.VISIBLE);
			} else {
				defaultAddressLayout.setVisibility(View.GONE);
				defaultSwitch.setChecked(false);
			}
			
			phoneType = addressInfo.getPhoneType();
			
			// Storing the "M" back into addressInfo lets the later updatePhoneTypeView call, which
			// reads addressInfo, never see an empty type.
			if (TextUtils.isEmpty(phoneType)) {
				phoneType = "M";
				addressInfo.setPhoneType(phoneType);
			}
			
			if (TextUtils.isEmpty(addressInfo.getUserAddressId())) {
				defaultSwitch.setChecked(false);
				// A new address starts with the user's country as its region. A name is looked up
				// and shown only for overseas countries found in CountryStore; other countries
				// leave the region text empty.
				String countryCode = UserUtils.getCountryCode(context);
				selectedRegion = new RegionBean();
				selectedRegion.setCountry_id(countryCode);
				if (CheckUtil.isOverseasCountry(countryCode)) {
					CountryStore store = new CountryStore(context);
					AreaCountry country = store.getCountry(countryCode);
					if (null != country) {
						selectedRegion.setCountry_name(country.getName());
						regionView.setText(country.getName());
					} 
				} 
				// New addresses always start on the mobile contact type.
				contactNumPre.setText(contactNumTypes[0]);
				updatePhoneTypeView("M");
			} else {
				defaultSwitch.setChecked(addressInfo.isDefault());
				StringBuilder sb = new StringBuilder();
				
				// Builds the same region text as showRegionText, but from the stored address
				// fields, because selectedRegion is still null when editing.
				if (CheckUtil.isOverseasCountry(addressInfo.getCountryCode())) {
					sb.append(addressInfo.getCountryName());
				}else{
					sb.append(addressInfo.getProvinceName()).append(" ")
					.append(addressInfo.getCityName()).append(" ")
					.append(addressInfo.getCountyName());
				}
				
				String fullname = addressInfo.getFullname();
				if (!TextUtils.isEmpty(fullname)) {
					nameEdit.setText(fullname);
					// Puts the cursor after the existing name so typing continues at the end.
					nameEdit.setSelection(fullname.length());
				}
				regionView.setText(sb.toString());
				detailAddressEdit.setText(addressInfo.getAddress());
				if ("P".equals(addressInfo.getPhoneType())) {
					contactNumPre.setText(contactNumTypes[1]);
					areaCodeEdit.setText(addressInfo.getQh());
					telephoneEdit.setText(addressInfo.getPhone());
				}else{
					contactNumPre.setText(contactNumTypes[0]);
					mobileEdit.setText(addressInfo.getMobile());
				}				
				updatePhoneTypeView(addressInfo.getPhoneType());
			}
			
			// Built last, after the contact type is settled, and only on this path.
			initPopup();
		}
	}

	@Override
	protected void initView() {
		context = this;
		defaultAddressLayout = findViewById(R.id.default_address_layout);
		
		headTitleView = (TextView) findViewById(R.id.head_title);
		saveButton = (Button) findViewById(R.id.save_btn);
		defaultAddressPre = (TextView) findViewById(R.id.default_address_pre);
		regionView = (TextView) findViewById(R.id.choose_region);
		nameEdit = (EditText) findViewById(R.id.name);
		mobileEdit = (EditText) findViewById(R.id.mobile_num);
		detailAddressEdit = (EditText) findViewById(R.id.detail_address);
		defaultSwitch = (SwitchButton) findViewById(R.id.default_address);
		postCodeView = (TextView) findViewById(R.id.post_code);
		postCodeLine = findViewById(R.id.post_code_line);
		postCodeLayout = findViewById(R.id.post_code_layout);
		
		contactNumPre = (TextView) findViewById(R.id.contact_num_pre);
		telephoneLayout = findViewById(R.id.telephone_layout);
		areaCodeEdit = (EditText) findViewById(R.id.area_code_edit);
		telephoneEdit = (EditText) findViewById(R.id.telephone_edit);
		
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_edit_address_layout;
	}

	@Override
	protected void initEvents() {
		saveButton.setOnClickListener(this);
		contactNumPre.setOnClickListener(this);
		regionView.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data leaves the current region unchanged. Request codes 1 and 2 are
		// handled alike, and onClick starts the selector with 1.
		if (null != data) {
			switch (requestCode) {
			case 1:
				selectedRegion = data.getParcelableExtra("SELECTED_REGION");
				showRegionText();
				break;

			case 2:
				selectedRegion = data.getParcelableExtra("SELECTED_REGION");
				showRegionText();
				break;

			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contact_num_pre:
			togglePopup();
			break;
		case R.id.choose_region:
			Intent intent = new Intent(this,
					RegionCountrySelectActivity.class);
			// Tells the region selector which tab to open on.
			intent.putExtra("show_tab", "overseas");
			startActivityForResult(intent, 1);
			break;
		case R.id.save_btn:
			// The switch state is read at tap time. Its row may be hidden, but its value is still
			// sent.
			boolean isDefault = defaultSwitch.isChecked();
			saveAddress(isDefault);
			break;
		default:
			break;
		}
	}

}
