/*
 * Gathers the criteria for a service-store search. The area comes from a region picker or a saved
 * address, and a detailed address is typed in. Store type and service category are chosen from
 * fixed lists in option pickers. onActivityResult fills cityId, cityName and the area label from
 * request code 2 (region picker) or 1 (address book). The address book opens only for a logged-in
 * user and the login screen opens otherwise. The search button only runs validateForm, which shows
 * a toast when the city or detailed address is missing.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.activity.R;

import java.util.ArrayList;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.bean.RegionBean;
import sf.syt.common.util.tools.UserUtils;
import sf.syt.common.widget.RegionCountrySelectActivity;
import sf.syt.oversea.model.bean.AddressInfo;
import sf.syt.oversea.ui.view.OptionPickerDialog;

/**
 * 
 * description: 查找服务站
 */
public class SearchServiceStoreActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private RelativeLayout addressLayout;
	private RelativeLayout serviceStoreTypeLayout;
	private RelativeLayout serviceCategoryLayout;
	private RelativeLayout combinationQueryLayout;
	private TextView addressAreaView;
	TextView serviceStoreTypeView;
	TextView serviceCategoryView;
	private ImageView searchButton;
	private Button addressBookButton;
	private EditText detailAddressEdit;
	
	/**
	 * Option labels for the store-type picker, copied in this order into storeTypeList by
	 * initOptions.
	 */
	private String serviceStoreType[] = {"飛達店", "個體店", "分點部", "連鎖店","飛達站"};
	private String serviceCategory[] = {"寄件服務", "取件服務", "寄/取件服務"};
	
	private RegionBean selectedRegion;
	/**
	 * Set only by onActivityResult; validateForm rejects the form while it is null or empty.
	 */
	private String cityId;
	private String cityName;
	String areaName;
	String areaCode;
	
	/**
	 * Read in onCreate and read again each time the address book button is tapped, so returning
	 * from LoginActivity is taken into account.
	 */
	private boolean loggedIn;
	
	/**
	 * Both lists are filled once from onCreate; calling initOptions again would append duplicate
	 * options.
	 */
	ArrayList<String> categoryList = new ArrayList<String>();
	ArrayList<String> storeTypeList = new ArrayList<String>();

	
	private void showOptionPicker(ArrayList<String> items, String title) {
		// Both pickers use the same listener class, and the title string passed to it is the only
		// thing that differs between them.
		OptionPickerDialog dialog = new OptionPickerDialog(this, items, new StringOptionSelectListener(this, title));
		dialog.show();
	}
	
	private void openAddressBook(boolean isLogin) {
		if (isLogin) {
			Intent intent = new Intent(SearchServiceStoreActivity.this, AddressListActivity.class);
			intent.putExtra("type", "S");
			// Request code 1 routes the chosen address to the address-info case of
			// onActivityResult.
			intent.putExtra("request_address_info", 8);
			startActivityForResult(intent, 1);
		} else {
			// No result is expected from login, so after logging in the user must tap the address
			// book button again; that tap re-reads the login state.
			startActivity(new Intent(SearchServiceStoreActivity.this, LoginActivity.class));
		}
	}
	
	private void initOptions() {
		for (int i = 0; i < serviceStoreType.length; i++) {
			String item = serviceStoreType[i];
			storeTypeList.add(item);
		}
		
		for (int i = 0; i < serviceCategory.length; i++) {
			String item = serviceCategory[i];
			categoryList.add(item);
		}
	}
	
	private boolean validateForm() {
		// The city is checked before the detailed address, so only one toast appears even if both
		// are missing.
		if (TextUtils.isEmpty(cityId)) {
			Toast.makeText(SearchServiceStoreActivity.this, R.string.please_service_store_select_area, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		if (TextUtils.isEmpty(detailAddressEdit.getText().toString())) {
			Toast.makeText(SearchServiceStoreActivity.this, R.string.please_enter_detailed_address, Toast.LENGTH_SHORT).show();
			return false;
		}
		
		return true;
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.search_service_store));
	}

	@Override
	protected void initView() {
		titleView = (TextView)findViewById(R.id.head_title);
		addressLayout = (RelativeLayout)findViewById(R.id.address_layout);
		serviceStoreTypeLayout = (RelativeLayout)findViewById(R.id.service_store_type_layout);
		serviceCategoryLayout = (RelativeLayout)findViewById(R.id.service_category_layout);
		combinationQueryLayout = (RelativeLayout)findViewById(R.id.combination_query_layout);
		addressAreaView = (TextView)findViewById(R.id.address_area_tv);
		serviceStoreTypeView = (TextView)findViewById(R.id.service_store_type);
		serviceCategoryView = (TextView)findViewById(R.id.service_category);
		searchButton = (ImageView)findViewById(R.id.search_button);
		addressBookButton = (Button)findViewById(R.id.address_book_btn);
		detailAddressEdit = (EditText)findViewById(R.id.detail_address_et);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.hmt_search_service_store_layout;
	}

	@Override
	protected void initEvents() {
		addressLayout.setOnClickListener(this);
		serviceStoreTypeLayout.setOnClickListener(this);
		serviceCategoryLayout.setOnClickListener(this);
		combinationQueryLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		addressBookButton.setOnClickListener(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initOptions runs after super.onCreate, so the option lists are full before any click can
		// open a picker.
		loggedIn = UserUtils.isLoggedIn(this);
		
		initOptions();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Backing out of a picker can return no data; resultCode itself is not checked.
		if (data == null) {
			return;
		}
		switch (requestCode) {
		case 2:
			selectedRegion = data.getParcelableExtra("SELECTED_REGION");
			if (selectedRegion != null) {
				cityId = selectedRegion.getCity_id();
				// City and county are joined with no separator, so "A" and "B" give "AB", while
				// the label below joins province, city and county with "/".
				cityName = selectedRegion.getCity_name()+selectedRegion.getCounty_name();
				addressAreaView.setText(selectedRegion.getProvince_name()+"/"+selectedRegion.getCity_name()+"/"+selectedRegion.getCounty_name());
			}

			break;
		case 1:
			AddressInfo address = data.getParcelableExtra("address_info");
			// Null name parts are shown as empty strings and the parts are joined with no
			// separator.
			if (address != null) {
				
				// 显示服务大区  给 address_area_tv
				addressAreaView.setText((address.getProvinceName() == null ? "" : address.getProvinceName())
						+ (address.getCityName() == null ? "" : address.getCityName())
						+ (address.getCountyName() == null ? "" : address.getCountyName()));
				detailAddressEdit.setText(address.getAddress());// 显示详细地址
				
				// An address with an empty city id changes the label and the detailed address but
				// keeps the previous cityId.
				if (!TextUtils.isEmpty(address.getCityId())) {
					cityId = address.getCityId();
					cityName = address.getCityName()+address.getCountyName();
				}
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.address_layout:
			startActivityForResult(new Intent(this, RegionCountrySelectActivity.class), 2);
			break;
		case R.id.service_store_type_layout:
			showOptionPicker(storeTypeList, "selectServiceStoreType");
			break;
		case R.id.service_category_layout:
			showOptionPicker(categoryList, "selectServiceCategory");
			break;
		case R.id.combination_query_layout:
			startActivity(new Intent(SearchServiceStoreActivity.this, ServiceStoreCombinationQueryActivity.class));
			break;
		case R.id.search_button:
			// The boolean result is discarded; no query follows from a valid form.
			validateForm();
			break;
		case R.id.address_book_btn:
			// Re-read on each tap so that a login finished in LoginActivity takes effect.
			loggedIn = UserUtils.isLoggedIn(this);
			openAddressBook(loggedIn);
			break;
		}
	}

}
