/*
 * Lets the user enter a new sender address or edit an existing one, then sends it with
 * AddressSaveRequest. initView binds the widgets and creates the GeocodeSearch and RegionDao.
 * initEvents and initData both use those fields, so initView has to run before them. initData
 * fills the form from the AddressInfo in the intent. For a new address it also asks for the
 * current location, reverse-geocodes it, and fills the region and street text if the region field
 * is still empty. A region picked in RegionCountrySelectActivity comes back through
 * onActivityResult, and saveAddress copies the form and mSelectedRegion onto addressInfo.
 */
package sf.syt.hmt.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.sf.activity.R;

import java.util.List;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.db.RegionDao;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.common.widget.SwitchButton;
import sf.syt.hmt.control.service.LocationService;
import sf.syt.hmt.model.bean.AddressInfo;
import sf.syt.hmt.net.request.AddressSaveRequest;
import sf.syt.hmt.net.request.ResponseCallback;

/**
 * Screen for adding or updating a sender address passed in the "address_info" extra; an empty user
 * address id means a new address. onGeocodeSearched and onRegeocodeSearched below are its
 * OnGeocodeSearchListener callbacks.
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener,
		OnGeocodeSearchListener {

	private View defaultAddressLayout;
	private View telephoneLayout;

	private TextView headTitle;
	private TextView defaultAddressPre;
	private TextView chooseRegion;
	private EditText nameInput;
	private EditText mobileNum;
	private EditText detailAddress;
	private EditText areaCodeInput;
	private EditText telephoneInput;
	private SwitchButton defaultAddressSwitch;
	private Button saveButton;
	private ImageView locationImage;

	private Context mContext;
	/**
	 * Set by the region picker or by a reverse-geocode match. It stays null when editing until the
	 * user picks a region, so saveAddress then keeps the stored region ids and names.
	 */
	private RegionBean mSelectedRegion;
	private GeocodeSearch geocodeSearch;
	private RegionDao regionDao;

	/**
	 * Listens for the "hmt_just_location_success" action once registerLocationReceiver has run.
	 */
	private BroadcastReceiver locationReceiver = new LocationSuccessReceiver(this);

	private ResponseCallback<String> addressCallback = new AddressSaveCallback(this);

	/**
	 * Index 0 is the mobile label and index 1 the landline label, so the array needs at least two
	 * entries.
	 */
	String[] contactNumTypes;
	/**
	 * "P" means area code plus landline. Any other value is treated as mobile by switchPhoneType,
	 * validateInput and saveAddress.
	 */
	String phoneType;
	TextView contactNumPre;
	LayoutInflater inflater;

	@Override
	protected void initData(Bundle param) {
		inflater = LayoutInflater.from(this);
		contactNumTypes = getResources().getStringArray(R.array.contact_num_type);
		Intent intent = getIntent();
		if (null != intent) {
			// If the extra is missing this stays null, and the whole block below is skipped, so no
			// popup or receiver is set up.
			addressInfo = intent.getParcelableExtra("address_info");
		}
		if (addressInfo != null) {
			if (TextUtils.isEmpty(addressInfo.getUserAddressId())) {
				headTitle.setText(R.string.add_sender_title);
			} else {
				headTitle.setText(R.string.update_sender_title);
			}

			defaultAddressPre.setText(R.string.sender_default_address);
			// Hides the default switch for addresses whose type is not "S", and for addresses that
			// are already default. For an existing default "S" address the update branch below
			// re-checks the hidden switch, so saving keeps it default.
			if (!"S".equals(addressInfo.getAddressType())
					|| addressInfo.isDefault()) {
				defaultAddressLayout.setVisibility(View.GONE);
				defaultAddressSwitch.setChecked(false);
			} else {
				defaultAddressLayout.setVisibility(View.VISIBLE);
			}
			phoneType = addressInfo.getPhoneType();
			// A missing phone type falls back to mobile and is written back, so saveAddress and
			// validateInput always see "M" or the stored value.
			if(TextUtils.isEmpty(phoneType)) {
				phoneType = "M";
				addressInfo.setPhoneType(phoneType);
			}
			if (TextUtils.isEmpty(addressInfo.getUserAddressId())) {
				// Add sender
				requestLocation();
				defaultAddressSwitch.setChecked(false);
				contactNumPre.setText(contactNumTypes[0]);
				switchPhoneType("M");
			} else {
				// Update sender
				defaultAddressSwitch.setChecked(addressInfo.isDefault());

				// Builds the region text from the stored names, e.g. province "A", city "B",
				// county "C" gives "A B C".
				StringBuilder sb = new StringBuilder();
				sb.append(addressInfo.getProvinceName()).append(" ")
						.append(addressInfo.getCityName()).append(" ")
						.append(addressInfo.getCountyName());
				
				String fullname = addressInfo.getFullname();
				if(!TextUtils.isEmpty(fullname)) {
					nameInput.setText(fullname);
					// Puts the cursor after the name so typing appends to it.
					nameInput.setSelection(fullname.length());
				}
				chooseRegion.setText(sb.toString());
				detailAddress.setText(addressInfo.getAddress());
				// Only a "P" address fills the area code and landline inputs. Every other type
				// fills the mobile input.
				if("P".equals(addressInfo.getPhoneType())) {
					contactNumPre.setText(contactNumTypes[1]);
					areaCodeInput.setText(addressInfo.getQh());
					telephoneInput.setText(addressInfo.getPhone());
				} else {
					contactNumPre.setText(contactNumTypes[0]);
					mobileNum.setText(addressInfo.getMobile());
				}
				switchPhoneType(addressInfo.getPhoneType());
			}

			// Both run only when an address was passed in. togglePopup relies on typePopup created
			// here.
			initPopup();
			registerLocationReceiver();
		}
	}

	/**
	 * Fills region and detail address from a reverse-geocode result. It only acts while the region
	 * field is empty, so a region the user already picked is never overwritten.
	 */
	private void fillRegionFromAddress(RegeocodeAddress address) {

		if (address != null
				&& TextUtils.isEmpty(chooseRegion.getText().toString())) {
			// The detail text is township, then street, then number followed by the street_num
			// suffix.
			StringBuilder sbStAddress = new StringBuilder(address.getTownship());
			StreetNumber streetNumber = address.getStreetNumber();
			if (streetNumber != null) {
				sbStAddress
						.append(streetNumber.getStreet())
						.append(streetNumber.getNumber()
								+ getString(R.string.street_num));
			}
			String addressName = address.getFormatAddress();
			String cityName = address.getCity();
			// City names longer than three characters lose their first character, e.g. a
			// five-character name becomes four. Names of three or fewer are kept as they are.
			if (!TextUtils.isEmpty(cityName) && cityName.length() > 3) {
				cityName = cityName.substring(1);
			}
			String village = address.getDistrict();
			String language = UserUtils.getLanguage();
			// Map the app locale to the language code of the region table
			String locale_language = "en";
			if ("zh_CN".equals(language)) {
				locale_language = "sc";
			} else if ("zh_TW".equals(language) || "zh_HK".equals(language)) {
				locale_language = "tc";
			}
			// Looks up the region table by city, district and the mapped language code.
			List<RegionBean> list = regionDao.queryRegions(cityName,
					village, locale_language);
			// Takes the first match. With no match mSelectedRegion keeps its previous value.
			if (list != null && list.size() > 0) {
				mSelectedRegion = list.get(0);
			}
			if (null != mSelectedRegion) {
				// Text is filled only when the matched country equals the user's country code.
				// Otherwise mSelectedRegion is replaced but the region text stays empty, so
				// validateInput blocks saving until a region is picked.
				if (TextUtils.equals(mSelectedRegion.getCountry_id(),
						UserUtils.getCountryCode(this))) {
					refreshRegionText();
					detailAddress.setText(sbStAddress.toString());
				}
			}
			Logger.getInstance().log(
					"city : " + cityName + " , county : " + village
							+ " , addressName : " + addressName);
		}
	}

	@Override
	protected void initView() {
		mContext = this;
		// Created here, before initEvents attaches this activity as its listener.
		geocodeSearch = new GeocodeSearch(this);
		regionDao = RegionDao.getInstance(this);
		defaultAddressLayout = findViewById(R.id.default_address_layout);
		headTitle = (TextView) findViewById(R.id.head_title);
		saveButton = (Button) findViewById(R.id.save_btn);
		defaultAddressPre = (TextView) findViewById(R.id.default_address_pre);
		chooseRegion = (TextView) findViewById(R.id.choose_region);
		nameInput = (EditText) findViewById(R.id.name);
		mobileNum = (EditText) findViewById(R.id.mobile_num);
		detailAddress = (EditText) findViewById(R.id.detail_address);
		defaultAddressSwitch = (SwitchButton) findViewById(R.id.default_address);
		locationImage = (ImageView) findViewById(R.id.location_img);
		contactNumPre = (TextView) findViewById(R.id.contact_num_pre);
		
		telephoneLayout = findViewById(R.id.telephone_layout);
		areaCodeInput = (EditText) findViewById(R.id.area_code_edit);
		telephoneInput = (EditText) findViewById(R.id.telephone_edit);
	}

	@Override
	protected int getLayoutId() {

		return R.layout.hmt_edit_address_layout;
	}

	@Override
	protected void initEvents() {
		saveButton.setOnClickListener(this);
		chooseRegion.setOnClickListener(this);
		locationImage.setOnClickListener(this);
		contactNumPre.setOnClickListener(this);
		// Reverse-geocode answers come back to onRegeocodeSearched.
		geocodeSearch.setOnGeocodeSearchListener(this);
	}

	AddressInfo addressInfo;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 1 is the region picker started in onClick; code 2 is handled the same way.
		// resultCode is not checked, so any returned data replaces the region.
		switch (requestCode) {
		case 1:

			if (data != null) {
				// If the extra is absent this becomes null, and refreshRegionText then clears the
				// region text.
				mSelectedRegion = data.getParcelableExtra("SELECTED_REGION");
				refreshRegionText();
			}

			break;
		case 2:
			if (data != null) {
				mSelectedRegion = data.getParcelableExtra("SELECTED_REGION");
				refreshRegionText();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.contact_num_pre:
				togglePopup();
				break;
	
			case R.id.choose_region:
				Intent intent = new Intent(this, RegionCountrySelectActivity.class);
				// Tells the picker which tab to show.
				intent.putExtra("show_tab", "hmt");
				this.startActivityForResult(intent, 1);
				break;
			case R.id.location_img:
				requestLocation();
				break;
			case R.id.save_btn:
				saveAddress(defaultAddressSwitch.isChecked());
				break;
	
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLocationReceiver();
	}

	/**
	 * Overseas countries show only the country name. Other regions show "province city county".
	 */
	private void refreshRegionText() {
		if (null == mSelectedRegion) {
			chooseRegion.setText("");
		} else {
			StringBuilder sb = new StringBuilder();
			if (CheckUtil.isOverseasCountry(mSelectedRegion
					.getCountry_id())) {
				sb.append(mSelectedRegion.getCountry_name());
			} else {
				sb.append(mSelectedRegion.getProvince_name()).append(" ")
						.append(mSelectedRegion.getCity_name()).append(" ")
						.append(mSelectedRegion.getCounty_name());
			}
			chooseRegion.setText(sb.toString());
		}
	}

	PopupWindow typePopup;
	/**
	 * togglePopup decides from typePopup.isShowing(), not from this flag.
	 */
	boolean popupShowing;

	private void saveAddress(boolean isDefault) {

		// Nothing is sent unless every check in validateInput passes.
		if (validateInput()) {
			
			// Only one kind of number is kept: the fields of the other phone type are blanked
			// before sending.
			if("P".equals(phoneType)) {
				addressInfo.setQh(areaCodeInput.getText().toString());
				addressInfo.setPhone(telephoneInput.getText().toString());
				addressInfo.setMobile("");
			} else {
				addressInfo.setPhone("");
				addressInfo.setQh("");
				addressInfo.setMobile(mobileNum.getText().toString());
			}
			
			addressInfo.setFullname(nameInput.getText().toString());
			
			// The detail address is trimmed, the name is not.
			addressInfo.setAddress(detailAddress.getText().toString().trim());
			addressInfo.setDefault(isDefault);

			// With no selected region, addressInfo keeps whatever region fields it already had.
			if (null != mSelectedRegion) {
				addressInfo.setCountryCode(mSelectedRegion.getCountry_id());
				addressInfo.setProvinceId(mSelectedRegion.getProvince_id());
				addressInfo.setCityId(mSelectedRegion.getCity_id());
				addressInfo.setCountyId(mSelectedRegion.getCounty_id());
				addressInfo.setCountryName(mSelectedRegion.getCountry_name());
				addressInfo.setProvinceName(mSelectedRegion.getProvince_name());
				addressInfo.setCityName(mSelectedRegion.getCity_name());
				addressInfo.setCountyName(mSelectedRegion.getCounty_name());

			} 

			showLoading();
			AddressSaveRequest request = new AddressSaveRequest(mContext);
			request.setCallback(addressCallback);
			request.setAddressInfo(addressInfo);
			request.send();
		}
	}

	private void togglePopup() {
		// Uses the window's own state, so a popup closed by an outside tap is reopened on the next
		// tap.
		if (!typePopup.isShowing()) {
			popupShowing = true;
			typePopup.showAsDropDown(contactNumPre);
		} else {
			popupShowing = false;
			typePopup.dismiss();
		}

	}
	
	
	private void initPopup() {
		popupShowing = false;
		View content = inflater.inflate(R.layout.hmt_contact_num_type_pop, null);
		ListView listView = (ListView) content.findViewById(R.id.type_list);
		ContactTypeAdapter adapter = new ContactTypeAdapter(this);
		listView.setAdapter(adapter);
		// Width is 150 pixels; height wraps the list.
		typePopup = new PopupWindow(content, 150, LayoutParams.WRAP_CONTENT);
		typePopup
				.setBackgroundDrawable(getResources()
						.getDrawable(
								android.R.drawable.screen_background_light));
		typePopup.setOutsideTouchable(true);
		// Focusable, so a tap outside (on the anchor too) only closes it and does not go on to
		// the anchor, which would open it again.
		typePopup.setFocusable(true);

	}

	private void requestLocation() {
		// With a location already known it reverse-geocodes at once. Otherwise it starts
		// LocationService, and no geocode happens during this call.
		if (BaseApplication.getInstance().getLocationInfo().getStatus() == LocationInfo.STATUS_LOCATED) {
			reverseGeocode();
		} else {
			showToast(R.string.location_ing);
			Intent locationServiceIntent = new Intent(this,
					LocationService.class);
			locationServiceIntent.putExtra("just_get_location",
					true);
			startService(locationServiceIntent);
		}
	}

	private void switchPhoneType(String phoneType) {
		// Shows either the area-code and landline row or the mobile input, never both.
		if("P".equals(phoneType)) {
			telephoneLayout.setVisibility(View.VISIBLE);
			mobileNum.setVisibility(View.GONE);
		} else {
			telephoneLayout.setVisibility(View.GONE);
			mobileNum.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Static entry so other classes in this package can switch the inputs without reaching the
	 * private method.
	 */
	static void switchPhoneType(EditAddressActivity activity, String phoneType) {
		activity.switchPhoneType(phoneType);
	}
	
	private boolean validateInput() {
		// Checks run in order: name, phone, detail address, region. The first failure shows a
		// toast and returns false.
		if (TextUtils.isEmpty(nameInput.getText().toString())) {
			showToast(R.string.notComplete);
			return false;
		} else {
			
			if("P".equals(phoneType)) {
				String areaCode = areaCodeInput.getText().toString();
				String telephone = telephoneInput.getText().toString();
				if (TextUtils.isEmpty(areaCode) || TextUtils.isEmpty(telephone)) {
					showToast(R.string.notComplete);
					return false;
				}
			} else { // Mobile
				String num = mobileNum.getText().toString();
				if (TextUtils.isEmpty(num)) {
					showToast(R.string.notComplete);
					return false;
				}
				
				// Mobile format is checked only when isOverseas is false; overseas numbers only
				// need to be non-empty.
				if (!isOverseas(mContext)) {
					if (!CheckUtil.isMobileValid(num)) {
						showToast(R.string.alert_phone_incorrect);
						return false;
					}
				}
			}

			// Trimmed, so an address of only spaces counts as empty.
			if (TextUtils.isEmpty(detailAddress.getText().toString().trim())) {
				showToast(R.string.notComplete);
				return false;
			}

			if (TextUtils.isEmpty(chooseRegion.getText().toString())) {

				showToast(R.string.notComplete);
				return false;
			}

			return true;
		}
	}

	/**
	 * Forward geocoding is not used; the empty body satisfies the listener interface.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

	final void reverseGeocode() {

		if (BaseApplication.getInstance().getLocationInfo().getStatus() == LocationInfo.STATUS_LOCATED) {

			LocationInfo locaitonInfo = BaseApplication.getInstance().getLocationInfo();
			String latitude = locaitonInfo.getLatitude();
			String longitude = locaitonInfo.getLongitude();
			// Both coordinates must be present, or no query is sent.
			if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
				LatLonPoint point = new LatLonPoint(Double.valueOf(latitude),
						Double.valueOf(longitude));
				// Searches within 200 meters of the point, with coordinates of type "autonavi".
				RegeocodeQuery query = new RegeocodeQuery(point, 200,
						"autonavi");
				// Asynchronous; the answer arrives in onRegeocodeSearched.
				geocodeSearch.getFromLocationAsyn(query);
			}
		}
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only code 0 with a formatted address fills the form. Codes 27 and 32 get their own
		// message or log, and any other code is logged with its number.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				fillRegionFromAddress(result.getRegeocodeAddress());
			}
		} else if (rCode == 27) {
			showToast(R.string.error_network);

		} else if (rCode == 32) {
			showToast(R.string.fill_order_locate_fail);
			Logger.getInstance().log(getString(R.string.error_key));
		} else {
			showToast(R.string.fill_order_locate_fail);
			Logger.getInstance().log(getString(R.string.error_other) + rCode);
		}
	}

	private void registerLocationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("hmt_just_location_success");
		registerReceiver(locationReceiver, filter);
	}

	private void unregisterLocationReceiver() {
		// Called from onDestroy.
		unregisterReceiver(locationReceiver);
	}

}
