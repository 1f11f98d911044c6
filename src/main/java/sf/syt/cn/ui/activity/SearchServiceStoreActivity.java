/*
 * Collects an area and a detailed address, turns them into coordinates and opens the store search
 * result screen for that position. The area comes from the region selector (request code 1) or,
 * for a logged-in user, from the address book (request code 2). onActivityResult fills the fields
 * and cityCode from either result. On search, validateInput checks both fields and geocodeAddress
 * geocodes their joined text. The result screen then receives the texts, cityCode and the
 * coordinates; a failed geocode only shows a toast.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.sf.activity.R;

import sf.syt.cn.model.bean.AddressInfo;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.GeocodeUtil;
import sf.syt.common.util.tools.Logger;
import sf.syt.common.util.tools.ToastUtil;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.RegionCountrySelectActivity;

/**
 * 根据地址搜索
 */
public class SearchServiceStoreActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView titleView;
	private TextView searchButton;
	/**
	 * Stays null until a region or address-book result arrives, and is passed on as it is.
	 */
	private String cityCode;
	private Button addressBookButton;

	private EditText areaInput;
	private EditText addressInput;
	
	/**
	 * A logged-in user gets the address list with request code 2, whose result onActivityResult
	 * handles. Otherwise the login screen opens with this class name as its entrance value, and no
	 * result is awaited.
	 */
	private void navigateToAddressBook(boolean isLogin) {
		if (isLogin) {
			Intent intent = new Intent(this, AddressListActivity.class);
			intent.putExtra("type", "S");
			intent.putExtra("request_address_info", 8);
			startActivityForResult(intent, 2);
		} else {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra(LoginActivity.entranceExtraKey, getClass().getName());
			startActivity(intent);
		}
	}

	/**
	 * Joins the two texts with no separator, so area "AB" and address "C1" are geocoded as "ABC1".
	 * The coordinates are only logged here, and a null return tells onClick the address could not
	 * be found.
	 */
	private GeocodeAddress geocodeAddress() {
		String areaStr = areaInput.getText().toString();
		String addressStr = addressInput.getText().toString();
		GeocodeAddress geoAddress = GeocodeUtil.geocode(this, areaStr + addressStr);
		if(geoAddress != null) {
			double latitude=geoAddress.getLatLonPoint().getLatitude();
			double longitude=geoAddress.getLatLonPoint().getLongitude();
			Logger.getInstance().debug("纬度为：" + latitude);
			Logger.getInstance().debug("经度为：" + longitude);
		}
		return geoAddress;
	}
	
	/**
	 * Checks the area before the address and shows the message for the first empty field only.
	 */
	private boolean validateInput() {
		if(TextUtils.isEmpty(areaInput.getText().toString())) {
			Toast.makeText(this, R.string.please_service_store_select_area, Toast.LENGTH_SHORT).show();
		} else if(TextUtils.isEmpty(addressInput.getText().toString())){
			Toast.makeText(this, R.string.please_enter_detailed_address, Toast.LENGTH_SHORT).show();
		} else {
			return true;
		}
		return false;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.search_service_store));
		searchButton.setText(getResources().getText(R.string.search));
		searchButton.setBackgroundResource(R.drawable.round_corner_d);
		// Padding is in pixels: 30 left and right, 20 top and bottom.
		searchButton.setPadding(30, 20, 30, 20);
	}

	@Override
	protected void initView() {
		titleView = (TextView) findViewById(R.id.head_title);
		searchButton = (TextView) findViewById(R.id.head_right);
		addressBookButton = (Button) findViewById(R.id.address_book_btn);
		areaInput = (EditText) findViewById(R.id.address_widget_et);
		addressInput = (EditText) findViewById(R.id.enter_address_et);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.search_service_store;
	}

	@Override
	protected void initEvents() {
		searchButton.setOnClickListener(this);
		addressBookButton.setOnClickListener(this);
		areaInput.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result carrying data is handled whatever resultCode is; a null intent changes
		// nothing.
		if(data != null){
			switch (requestCode) {
				case 1:
					RegionBean region = data.getParcelableExtra("SELECTED_REGION");
					// Province, city and county names are joined with no separator, and cityCode
					// takes the city id.
					areaInput.setText(new StringBuilder().append(region.getProvince_name())
					.append(region.getCity_name())
					.append(region.getCounty_name()).toString());
					cityCode = region.getCity_id();
					break;
				case 2:
					AddressInfo addressInfo=data.getParcelableExtra("address_info");
					if(addressInfo!=null) {
						// Missing name parts become empty strings, so a null city name leaves the
						// province and county joined directly.
						areaInput.setText(new StringBuilder(addressInfo.getProvinceName()==null?"":addressInfo.getProvinceName())
								.append(addressInfo.getCityName()==null?"":addressInfo.getCityName())
								.append(addressInfo.getCountyName()==null?"":addressInfo.getCountyName()).toString());
						addressInput.setText(addressInfo.getAddress());
						cityCode=addressInfo.getCityId();
					}
					break;
				default:
					break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.head_right:
				boolean valid = validateInput();
				if(valid) {
					GeocodeAddress geocodeAddr = geocodeAddress();
					if(geocodeAddr != null) {
						Intent intent = new Intent(SearchServiceStoreActivity.this, SearchServiceStoreResultActivity.class);
						intent.putExtra("provinceCityCounty", areaInput.getText().toString());
						intent.putExtra("detailedAddress", addressInput.getText().toString());
						intent.putExtra("cityCode", cityCode);
						// The coordinates go out as double extras, read from the same geocode
						// result that passed the null check.
						intent.putExtra("latitude", geocodeAddr.getLatLonPoint().getLatitude());
						intent.putExtra("longitude", geocodeAddr.getLatLonPoint().getLongitude());
						startActivity(intent);
					} else {
						ToastUtil.show(this,
								getString(R.string.search_address_service_fail),
								Toast.LENGTH_SHORT);
					}
				}
				break;
			case R.id.address_widget_et:
				// Hides the keyboard before opening the region selector, which returns through
				// request code 1.
				hideKeyboard(getCurrentFocus());
				Intent intent = new Intent(this, RegionCountrySelectActivity.class);
				intent.putExtra("except_tab", "overseas");
				startActivityForResult(intent, 1);
				break;
			case R.id.address_book_btn:
				// Login state picks between the address book and the login screen.
				boolean isLogin = UserUtils.isLogin(this);
				navigateToAddressBook(isLogin);
				break;
			default:
				break;
		}
	}
	
}
