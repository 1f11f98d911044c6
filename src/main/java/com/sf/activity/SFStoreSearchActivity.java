/*
 * Lets the user pick a province/city/county and type an address, then lists nearby stores found by
 * geocoding that text and querying the server with its latitude and longitude. Typing filters the
 * saved search history from AddressSearchResolver into lvAddress. Choosing a history entry or
 * pressing search starts SearchByLatitudeAndLongitudeTask, which geocodes in the background, fills
 * storeList and swaps the history panel for lvStore. Paging state (curPage, pageSize, totalCount)
 * is shared between the task and the scroll listener, which asks for more results when the user
 * stops at the last row. Tapping a store opens either its detail screen or the order flow,
 * depending on the "identify" extra.
 */
package com.sf.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sf.adapter.SFStoreListviewAdatper;
import com.sf.bean.AddressConstent;
import com.sf.bean.City;
import com.sf.bean.FillOrderBean;
import com.sf.db.AddressResolver;
import com.sf.db.AddressSearchResolver;
import com.sf.map.MapABCLocationUtil;
import com.sf.net.HttpHeader;
import com.sf.net.SFStoreSearchByLatitudeAndLongitudeNetHelper;
import com.sf.parse.SFStoreListParser;
import com.sf.tools.AppHelper;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.sf.wheelview.StoreSelectOS;
import com.sf.widget.TimeTextView;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SFStoreSearchActivity extends BaseActivity implements android.view.View.OnClickListener{
	/**
	 * Intent extra key. A caller puts its activity class's toString() under it, and the store
	 * click handler compares that value with the notice screens to choose how the detail screen is
	 * opened.
	 */
	public static String ACTIVITY_NAME = "ACTIVITY_NAME";
	
	private TextView btnBack;
	private Button btnProCity;
	private EditText etSearchAddress;
	private Button btnSearch;
	private Button btnAddressBook;
	private ListView lvAddress;
	private ListView lvStore;
	private TextView btnShowMap;
	private TextView tvTitle;
	private LinearLayout llSearchAddressView;
	/**
	 * Index of the last row on screen in lvStore, updated on every scroll. It is used to detect
	 * reaching the bottom and to restore the scroll position after the store adapter is rebuilt.
	 */
	private int visibleLastIndex ;
	private String activityName;
	
	/**
	 * Request code for the address-book screen. onActivityResult uses it to fill the fields from
	 * the returned entry and then search.
	 */
	private final int SEARCH_ADDRESS_RESULT_CODE = 0x143;
	/**
	 * Region picker, created on the first tap of the province/city button and reused afterwards.
	 */
	private StoreSelectOS select = null;
	private SFStoreListviewAdatper storeListAdapter;
	//adapter for the list of address.
	private ArrayAdapter<String> addressAdapter;
	
	/**
	 * Every saved search string, each in the form region text, a space, then the address.
	 * searchAddress keeps the most recently used entry at index 0.
	 */
	private List<String> allDBAddressList = null;
	/**
	 * The subset of allDBAddressList shown in lvAddress, rebuilt on each text change.
	 */
	private List<String> addressList = null;
	private ArrayList<SFStoreListParser.Result.Store> storeList = new ArrayList<SFStoreListParser.Result.Store>();
	
	//the current page of the response.
	private int curPage = 0;
	//the page size of the response
	private int pageSize = 1;
	//the total	count of the results
	private int totalCount;
	//the address object according to the address text
	private Address address;
	
	//The net requset to search the store with the Latitude and longitude.
	private SFStoreSearchByLatitudeAndLongitudeNetHelper searchByLatitudeAndLongitudeNetHelper;
	
	private AddressSearchResolver addressSearchResolver;
	/**
	 * When non-null, tapping a store opens the order screen instead of the store detail.
	 */
	private String identify;
	/**
	 * Chooses the extra key for the picked store on the order screen: "1" gives "store", any other
	 * non-null value gives "store_rec", and null adds neither.
	 */
	private String src;
	@Override
	protected void process(Bundle savedInstanceState) {
		identify = getIntent().getStringExtra("identify");
		src = getIntent().getStringExtra("src");
	} 

	@Override
	protected void initPageView() {
		btnBack = (TextView) findViewById(R.id.btn_bar_left);
		btnShowMap = (TextView) findViewById(R.id.btn_bar_right);
		tvTitle = (TextView) findViewById(R.id.bar_title);
		llSearchAddressView = (LinearLayout) findViewById(R.id.ll_search_address);
		lvAddress = (ListView) findViewById(R.id.lv_address);
		lvStore = (ListView) findViewById(R.id.lv_store);
		btnProCity = (Button) findViewById(R.id.btn_pro_city);
		etSearchAddress = (EditText) findViewById(R.id.et_search_text);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnAddressBook = (Button) findViewById(R.id.btn_address_book);

		// Must follow the view lookups above, because initData writes to btnProCity and shows
		// llSearchAddressView.
		initData();
		initTitleBar();
		activityName = getIntent().getStringExtra(ACTIVITY_NAME);
	}


	private void initTitleBar() {
		btnBack.setVisibility(View.VISIBLE);
		btnShowMap.setVisibility(View.VISIBLE);
		btnShowMap.setBackgroundResource(R.drawable.sf_store_map_btn_bg_selector);
		tvTitle.setText(getResources().getString(R.string.sf_store_search));
	}

	@Override
	protected void initPageViewListener() {
		btnProCity.setOnClickListener(this);
		btnSearch.setOnClickListener(this);
		btnAddressBook.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnShowMap.setOnClickListener(this);
		
		etSearchAddress.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Filters the history by substring. With the button showing "A/B/C" and the field
				// "road", only entries containing "A/B/C road" are kept; with an empty field,
				// every entry containing "A/B/C " is kept.
				addressList.clear();
				
				int allAddressCount = allDBAddressList.size();
				
				for (int i = 0; i < allAddressCount; i++) {
					
					String searchStr = btnProCity.getText()+" "+etSearchAddress.getText().toString().trim();
					
					if (allDBAddressList.get(i).indexOf(searchStr) >= 0)
					
						addressList.add(allDBAddressList.get(i));
				}
				
				// Rebuilds the adapter in place if the history panel is already visible, otherwise
				// switches from the store list back to the history panel.
				if(llSearchAddressView.isShown()){
					updateAddressListView();
				}else{
					showSearchAddressListview();
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		lvAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				curPage=0;
				// Splits the history entry at its first space, the format searchAddress writes.
				// The part before it goes back to the region button and the rest to the text
				// field, then a fresh search from page 0 runs.
				String proCityCountAddress = addressList.get(position);
				int blankIndex = proCityCountAddress.indexOf(" ");
				String proCityCount = proCityCountAddress.substring(0, blankIndex);
				btnProCity.setText(proCityCount);
				etSearchAddress.setText(proCityCountAddress.substring(blankIndex+1));
				
				new SearchByLatitudeAndLongitudeTask().execute(false);
			}
		});
		
		lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// Without "identify" this is a plain store lookup that opens the detail screen.
				// With it, the chosen store feeds the order screen together with the shipment and
				// receiver extras copied from this screen's intent.
				if(identify == null){
					
					Intent intent = new Intent(SFStoreSearchActivity.this,SFStoreDetailActivity.class);
					// The store id and forward flag are sent only when this screen was opened from
					// one of the two notice screens; otherwise the whole store object is passed.
					if(NoticeActivity.class.toString().equals(activityName) || MailDetailNoticeActivityOS.class.toString().equals(activityName)){					
						Log.e("debug", "NoticeActivity is begin......");
						intent.putExtra("storeid", storeList.get(position).getStoreId());
						intent.putExtra("forward", TimeTextView.forward);
						
						// onActivityResult finishes this screen when the detail returns result
						// code SFStoreDetailActivity.PUSH_SEARCH_STORE_RESPONE_CODE.
						SFStoreSearchActivity.this.startActivityForResult(intent, 1133);
					}else{
						intent.putExtra("store", (Serializable) storeList.get(position));
						startActivity(intent);
					}
				}else{
					Intent intent = new Intent(SFStoreSearchActivity.this,OrderStoreActivity.class);
					intent.putExtra("shipment",getIntent().getSerializableExtra("shipment"));
					intent.putExtra("recevicer", getIntent().getSerializableExtra("recevicer"));
					if(src!= null){
					if (src.equals("1")) {
						intent.putExtra("store", (Serializable) storeList.get(position));
					}else {
						intent.putExtra("store_rec", (Serializable) storeList.get(position));
					}
					}
					startActivity(intent);
				}
			}
		});
		
		lvStore.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
				int itemLastIndex = storeListAdapter.getCount() -1;
				
				// Loads more only once scrolling stops on the last row and the server reported
				// more results than already paged. With pageSize 10, curPage 2 and totalCount 25,
				// 20 < 25, so another page is requested; at curPage 3, 30 ≥ 25 and nothing
				// happens.
				if(scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == itemLastIndex ){
					
					if(curPage*pageSize < totalCount){
						new SearchByLatitudeAndLongitudeTask().execute(true);
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
	}

	/**
	 * Runs one store search. The Boolean argument is true to append the next page to storeList and
	 * false to replace the list.
	 */
	private class SearchByLatitudeAndLongitudeTask extends AsyncTask<Boolean,Void,SFStoreListParser>{
		
		boolean isSearchNextPage = false;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			AppHelper.hideKeyBoard(SFStoreSearchActivity.this);
			showLoadingDialog(getString(R.string.loading_data_pelease_wait));
		}
		
		@Override
		protected SFStoreListParser doInBackground(Boolean... param) {
					
			try {
				// Each caller passes exactly one Boolean; with none, reading it fails and the task
				// returns null.
				isSearchNextPage = param[0];
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
				
			//Get the address object according to the address text
			address = MapABCLocationUtil.getAddressFromAddressText(SFStoreSearchActivity.this, btnProCity.getText()+ etSearchAddress.getText().toString());
			
			if(address != null){
				return doSearch(address.getLatitude()+"", address.getLongitude()+"");
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(SFStoreListParser result) {
			super.onPostExecute(result);
			
			dismissLoadingDialog();
			
			// Cleared before the result is checked, so a failed fresh search still empties
			// storeList. The list view is rebuilt right after clearing.
			if(!isSearchNextPage){
				storeList.clear();
				updateStoreListView();
			}
			
			if(result != null && result.getResult() != null){
				
				// The server's paging figures replace the local ones, so the next request and the
				// scroll check both use what the last response reported.
				curPage = result.getResult().getCurPage();
				pageSize = result.getResult().getPageSize();
				totalCount = result.getResult().getTotalCount();
				
				ArrayList<SFStoreListParser.Result.Store> resultList = result.getResult().getStores();
				
				if(resultList != null){
					if(resultList.size() > 0){
						storeList.addAll(resultList);
					}else{
						// An empty store page shows the server's message instead of adding
						// anything to the list.
						Toast.makeText(getApplicationContext(), result.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
					}
				}
				
				if(lvStore.isShown()){
					updateStoreListView();
				}else{
					showStoreListView();
				}
				
				// Needed because updateStoreListView installs a new adapter, which would otherwise
				// jump the list back to the top after a page is appended.
				lvStore.setSelection(visibleLastIndex);
				
			}
			
			dismissLoadingDialog();
		}
	}
	
	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_store_search;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_search:
			
			searchAddress();
			
			break;
		case R.id.btn_pro_city:
			
			AppHelper.hideKeyBoard(this);
			
			if(select == null){
				select = new StoreSelectOS(this, "region");
			}
			AddressConstent constents = new AddressConstent();
			select.show(btnProCity, R.id.sf_search_store
					, constents);
			
			break;
		case R.id.btn_address_book:
			
			// The address book requires a logged-in user; otherwise only a hint is shown.
			if(!LoginUserHelper.isLogin(getApplicationContext())){
				Toast.makeText(getApplicationContext(), getString(R.string.login_address_book_tip), Toast.LENGTH_LONG).show();
			}else{
				Intent searchIntent = new Intent(SFStoreSearchActivity.this,AddressBookActivity.class);
				startActivityForResult(searchIntent,SEARCH_ADDRESS_RESULT_CODE);
			}
			
			break;
			
		case R.id.btn_bar_left:
			
			finish();
			
			break;
		case R.id.btn_bar_right:
			
			Intent mapIntent = new Intent(SFStoreSearchActivity.this, SFStoreMapActivity.class);
			// The map screen receives the currently loaded stores, including every page appended
			// so far.
			mapIntent.putExtra("store_list", storeList);
			mapIntent.putExtra("from_activity", SFStoreMapActivity.PARAM_FROM_ACTIVITY_VALUE_STORE_SEARCH);
			
			startActivity(mapIntent);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case SEARCH_ADDRESS_RESULT_CODE:
			
			if(data != null){
				// Fills the region button and address from the returned entry, then runs the same
				// validated search as the search button.
				loadAddress(data);
				
				searchAddress();
				
			}
			
			break;

		default:
			break;
		}
		
		// Checked for every request code, so any child returning that code closes this screen too.
		if(resultCode==SFStoreDetailActivity.PUSH_SEARCH_STORE_RESPONE_CODE){
			finish();
		}
	}
	
	/**
	 * init the data..
	 */
	private void initData(){
		
		// Prefers the province, city and county saved in shared preferences. If any of the three
		// is empty it reverse-geocodes location instead, and nothing is preset when location is
		// null.
		if(location != null){
			SharedPreferences sp = getSharedPreferences("SharedPerference_file", 0);
			String proStr = sp.getString("location_province", "");
			String cityStr = sp.getString("location_city", "");
			String countyStr = sp.getString("location_county", "");
			
			if(TextUtils.isEmpty(proStr) || TextUtils.isEmpty(cityStr) || TextUtils.isEmpty(countyStr)){
				Address addBean = MapABCLocationUtil.getAddressFromLocation(getApplicationContext(), location);
				
				if(addBean != null){
					String proStr1 = addBean.getAdminArea();
					String cityStr1 = addBean.getLocality();
					String countyStr1 = addBean.getSubLocality();
					
					setSearchProCity(proStr1, cityStr1, countyStr1);
				}
			
			}else{
				setSearchProCity(proStr, cityStr, countyStr);
			}
		}
		
		
		addressList = new ArrayList<String>();
		addressSearchResolver = AddressSearchResolver.getInstance(this);
		
		allDBAddressList = addressSearchResolver.query();
		
		
		// A null history is replaced by an empty list so the text filter can iterate it; otherwise
		// every entry is shown at first.
		if(allDBAddressList == null){
			allDBAddressList = new ArrayList<String>();
		}else{
			addressList.addAll(allDBAddressList);
		}
		
		showSearchAddressListview();
		
	}
	
	/**
	 * Set the Province,city,county text of the province/city button.
	 * @param proStr Province.
	 * @param cityStr city.
	 * @param countyStr county.
	 */
	private void setSearchProCity(String proStr,String cityStr,String countyStr){
		
		// Builds "province/city/county", stopping at the first empty part. The county is added
		// only when a city is present, so ("P", "", "X") gives "P"; nothing changes when the
		// province is empty.
		if(!TextUtils.isEmpty(proStr)){
			
			String proCitStr = proStr;
			
			if(!TextUtils.isEmpty(cityStr)){
				proCitStr =  proCitStr + "/" + cityStr;
				
				if(!TextUtils.isEmpty(countyStr)){
					proCitStr =  proCitStr +"/"+ countyStr;
				}
			}
			
			if(proCitStr != null){
				btnProCity.setText(proCitStr);
			}
		}
	}
	
	/**
	 * The function is search the address...
	 */
	private void searchAddress(){
		
		// If the button still shows the placeholder text, no region has been picked.
		if (getResources().getString(R.string.pro_city_county).equals(btnProCity.getText())) {
			Toast.makeText(getApplicationContext(), getString(R.string.please_choose_pro_city_search_service), Toast.LENGTH_SHORT).show();
			return;
		} else if (etSearchAddress.getText().toString().equals("")) {
			Toast.makeText(getApplicationContext(), getString(R.string.search_address_can_not_null), Toast.LENGTH_SHORT).show();
			etSearchAddress.setText("");
			return;
		} 
		
		String searchStr = btnProCity.getText()+" "+etSearchAddress.getText().toString().trim();
		
		// Records the search in the history store with the current time in milliseconds. A new
		// string is inserted and, if the insert reports a row, placed at the front of the
		// in-memory list; an existing string gets its time updated and is moved to the front.
		// addressList itself is refreshed only on the next text change.
		String addStr = addressSearchResolver.query(searchStr);
		
		if(addStr == null ){
			if(addressSearchResolver.insertAddressSearchText(searchStr,new Date().getTime()+"") > 0){
				allDBAddressList.add(0, searchStr);
			}
		}else{
			addressSearchResolver.update(addStr.trim(), new Date().getTime()+"");
			
			int index = allDBAddressList.indexOf(addStr.trim());
			
			allDBAddressList.remove(index);
			
			allDBAddressList.add(0, addStr.trim());
		}
		
		// A new search always starts from page 0 and replaces the current store list.
		curPage=0;
		new SearchByLatitudeAndLongitudeTask().execute(false);
	}
	
	/**
	 * The function is get adapter for the address.
	 */
	private void updateAddressListView(){
		
		 // A new adapter over addressList is built each time instead of notifying the old one.
		 addressAdapter = new ArrayAdapter<String>(
				SFStoreSearchActivity.this, R.layout.sf_search_store_listview_item, addressList);
		
		lvAddress.setAdapter(addressAdapter);
	}
	
	/** 
	 * The function is set the adapter for the storelist.
	 */
	private void updateStoreListView(){
		// Rebuilt from scratch over storeList, using the address geocoded by the latest search.
		storeListAdapter = new SFStoreListviewAdatper(getApplicationContext(), storeList,mImageFactory,true);
		storeListAdapter.setAddress(this.address);
		lvStore.setAdapter(storeListAdapter);
	}
	
	/**
	 * The function is show the listview for the addresslist.
	 */
	private void showSearchAddressListview(){
		llSearchAddressView.setVisibility(View.VISIBLE);
		lvStore.setVisibility(View.GONE);
		updateAddressListView();
	}
	
	/**
	 * show the listview of store's list
	 */
	private void showStoreListView(){
		llSearchAddressView.setVisibility(View.GONE);
		lvStore.setVisibility(View.VISIBLE);
		updateStoreListView();
	}
	
	/**
	 * Search the store according to the latitude and longitude
	 * @return SFStoreListParser the object of net data.
	 * @param latitude the latitude of places.
	 * @param longitude the Longitude of the place.
	 */
	private SFStoreListParser doSearch(String latitude, String longitude){
		// The request carries curPage as stored: 0 for a fresh search, otherwise the page number
		// from the last response.
		searchByLatitudeAndLongitudeNetHelper = new SFStoreSearchByLatitudeAndLongitudeNetHelper(HttpHeader.getInstance(), this);
		
		searchByLatitudeAndLongitudeNetHelper.setCurPage(curPage);
		searchByLatitudeAndLongitudeNetHelper.setLatitude(latitude);
		searchByLatitudeAndLongitudeNetHelper.setLongitude(longitude);
		searchByLatitudeAndLongitudeNetHelper.setUserid(LoginUserHelper.getUserId(getApplicationContext()));
		
		try {
			
			// The city name is the second "/"-separated part of the region text, so "A/B/C" gives
			// "B". Its id comes from the region database, with single quotes doubled to keep the
			// SQL literal intact. With no city part the id is sent empty; a city name with no
			// match leaves it unset.
			String[] addr = btnProCity.getText().toString().split("\\/");
			String city = null;
			if (addr != null && addr.length > 1) 
				city = addr[1];
			
			if (!TextUtils.isEmpty(city)) {
				List<City> cityList = AddressResolver.getInstance(this, "region").getCityList("city_name='" + city.replace("'", "''") + "'");
				if (cityList != null && cityList.size() > 0) 
					searchByLatitudeAndLongitudeNetHelper.setCityId(cityList.get(0).getCity_id());
			} else 
				searchByLatitudeAndLongitudeNetHelper.setCityId("");
			
			return (SFStoreListParser) NetworkingHelper.execute(HttpHeader.getInstance().initHeader(getApplicationContext()),searchByLatitudeAndLongitudeNetHelper, new SFStoreListParser(),1);
		
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Load the address...
	 * @param intent
	 */
	@SuppressWarnings("unchecked")
	private void loadAddress(Intent intent){
		try {
			Serializable serial = intent.getExtras().getSerializable("orderList");
			List<FillOrderBean> orders = (List<FillOrderBean>) serial;
			if(orders != null && orders.size() > 0){
				FillOrderBean bean = orders.get(0);
				// Only the first returned entry is used. The third segment is the name of the
				// bean's county id.
				btnProCity.setText(bean.getProvince() + "/" + bean.getCity() + "/" + AddressResolver.getInstance(this, "region").getAddressValue(bean.getCountyId(), 2, true));
				etSearchAddress.setText(bean.getAddress());
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}
	
}
