/*
 * Shows a paged list of nearby stores for the business type passed in the launching intent,
 * fetched by latitude and longitude. process either restores a list handed back through the intent
 * or, when no location is known yet, shows a loading dialog and starts location updates.
 * onLocationChanged stores the fix and posts to handler, which stops the updates and starts one
 * SearchByLocationTask; that task runs doSearch off the UI thread, appends the page to storeList
 * and rebuilds the adapter. The scroll listener requests further pages while curPage times
 * pageSize is below totalCount, and storeList is shared with the detail and map screens.
 */
package com.sf.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mapabc.mapapi.location.LocationManagerProxy;
import com.sf.adapter.SFStoreListviewAdatper;
import com.sf.bean.City;
import com.sf.db.AddressResolver;
import com.sf.map.LocationListenerProxy;
import com.sf.map.MapABCLocationUtil;
import com.sf.net.HttpHeader;
import com.sf.net.SFStoreSearchByLatitudeAndLongitudeNetHelper;
import com.sf.parse.SFStoreListParser;
import com.sf.tools.LoginUserHelper;
import com.sf.tools.NetworkingHelper;
import com.britenix.android.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 我附近的门店首页  */
public class SFNearStoreActivity extends BaseActivity implements View.OnClickListener,
		LocationListener {
	
	/**
	 * Intent keys: the business type read in process, plus the paging values and store list that
	 * let a returning screen restore its state without a new request.
	 */
	public static final String PARAM_BUSINESS_TYPE = "PARAM_BUSINESS_TYPE"; 
	public static final String PARAM_NEAR_PAGE_COUNT = "page_count"; 
	public static final String PARAM_NEAR_PAGE_SIZE = "page_size"; 
	public static final String PARAM_NEAR_CUR_PAGE = "curPage"; 
	public static final String PARAM_NEAR_LIST = "near_list";
	
	private ListView lvStore;
	private TextView btnBack; 
	private TextView btnShowMap;
	private TextView tvTitle;
	/**
	 * Grows by appending each fetched page; the adapter, item clicks and the map button all read
	 * this same list, so list positions match list indexes.
	 */
	private ArrayList<SFStoreListParser.Result.Store> storeList = new ArrayList<SFStoreListParser.Result.Store>(); 
	private SFStoreListviewAdatper listViewAdapter;
	private int businessType = 0;
	private SFStoreSearchByLatitudeAndLongitudeNetHelper searchByLatitudeAndLongitudeNetHelper; 
	private int curPage = 0; // 请求当前页
	private int pageSize = 1; // 每页的记录条数
	private int visibleLastIndex = 0;		// 最后可见条目的索引
	private int totalCount = 0; 			// 分页，总记录数
	private boolean isGetStoreList = false; // 是否获取了门店数据,获得位置后如果还没有数据就马上去获取门店信息
	
	private LocationManagerProxy locationManager = null;
	private LocationListenerProxy mLocationListener = null;
    private static final long mLocationUpdateMinTime = 1000;
    private static final float mLocationUpdateMinDistance = 10;
    
	/**
	 * Counts location callbacks so that from the fourth one on, handler message 1 dismisses the
	 * loading dialog.
	 */
	private int locationCount = 0;

	@Override
	protected void process(Bundle savedInstanceState) {
		Intent intent = getIntent();
		if (intent !=  null) {
			// A missing extra gives business type 0.
			businessType = intent.getIntExtra(PARAM_BUSINESS_TYPE, 0);
		}
		
		// 当从主页进入时，是没有传递门店列表数据进来的，当从低一页返回此到时，需要显示低一页传递过来的数据
		if (getIntent() != null && getIntent().getSerializableExtra(PARAM_NEAR_LIST) != null) {
			// Restores the list and paging values handed back, so a later scroll continues paging
			// from where the previous screen stopped.
			storeList = (ArrayList<SFStoreListParser.Result.Store>)getIntent().getSerializableExtra(PARAM_NEAR_LIST);
			totalCount = getIntent().getIntExtra(PARAM_NEAR_PAGE_COUNT, 0);
			pageSize = getIntent().getIntExtra(PARAM_NEAR_PAGE_SIZE, 0);
			curPage = getIntent().getIntExtra(PARAM_NEAR_CUR_PAGE, 0);
			updateData();
		}
		
		// A location already known skips the location request, and a search then runs only when
		// nothing was restored, so a returned list is not fetched again.
		if (location != null) {
			if (storeList == null || storeList.isEmpty()) {
				new SearchByLocationTask().execute(location);
			}
		} else {
			showLoadingDialog(getString(R.string.fill_order_space)); 
			// Location updates are requested at most every 1000 ms and every 10 m; each fix
			// arrives in onLocationChanged.
			locationManager = LocationManagerProxy.getInstance(this, getResources().getString(R.string.maps_api_key));
			enableMyLocation();
		}
	}

	@Override
	protected void initPageView() {
		lvStore = (ListView)findViewById(R.id.listview);
		btnBack = (TextView)findViewById(R.id.btn_bar_left);
		btnShowMap = (TextView)findViewById(R.id.btn_bar_right);
		tvTitle = (TextView)findViewById(R.id.bar_title);
		
		initTitleBar();
	}
	
	private void initTitleBar() {
		btnBack.setVisibility(View.VISIBLE);
		btnShowMap.setVisibility(View.VISIBLE);
		btnShowMap.setBackgroundResource(R.drawable.sf_store_map_btn_bg_selector); 
		
		// Every listed business type gets the same title; any other value leaves the title as laid
		// out.
		switch (businessType) {
		case 0:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		case 1:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		case 2:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		case 3:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		case 4:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		case 5:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		case 6:
			tvTitle.setText(getResources().getString(R.string.sf_store_near));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initPageViewListener() {
		lvStore.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(SFNearStoreActivity.this, SFStoreDetailActivity.class);
				// position indexes storeList directly because the adapter is built on that same
				// list.
				intent.putExtra("store", storeList.get(position));
				startActivity(intent);
			}
		});
		
		lvStore.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int lastIndex = listViewAdapter.getCount() - 1;
				
				// More is loaded only when scrolling stops with the last row visible; e.g. 11 rows
				// give lastIndex 10, reached when firstVisibleItem 5 plus 6 visible items minus 1
				// equals 10.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && visibleLastIndex == lastIndex) {
					// Example: curPage 2, pageSize 10, totalCount 35 gives 20 < 35, so another
					// page is requested; at curPage 4 the product is 40 and requests stop.
					if ((curPage * pageSize) < totalCount) { // 还有更多数据，进行请求，如果所有数据已经获取到了，就不进行重复请求
						if (location != null) {
							new SearchByLocationTask().execute(location);
						}
					}
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
			}
		});
		
		btnBack.setOnClickListener(this);
		btnShowMap.setOnClickListener(this);
	}

	@Override
	protected int initPageLayoutID() {
		return R.layout.activity_sf_nearstore_or_mystore;
	}
	
	private SFStoreListParser doSearch(Location mLocation) {
		SFStoreListParser resultParser = null;

		searchByLatitudeAndLongitudeNetHelper = new SFStoreSearchByLatitudeAndLongitudeNetHelper(HttpHeader.getInstance(), this);
		searchByLatitudeAndLongitudeNetHelper.setCurPage(curPage);
		// Coordinates are sent as decimal strings built by string concatenation.
		searchByLatitudeAndLongitudeNetHelper.setLatitude(mLocation.getLatitude() + "");
		searchByLatitudeAndLongitudeNetHelper.setLongitude(mLocation.getLongitude() + "");
		searchByLatitudeAndLongitudeNetHelper.setBusinessType(businessType);
		searchByLatitudeAndLongitudeNetHelper.setUserid(LoginUserHelper.getUserId(getApplicationContext()));
		
		// The reverse-geocoded address picks a city id from the local region database; with no
		// address the city id is sent empty, and a city missing from the database leaves it unset.
		Address addr = MapABCLocationUtil.getAddressFromLocation(getApplicationContext(), location);
		
		if (addr != null) {
			String city = addr.getLocality();
			// 城市名中的单引号需转义，避免破坏查询语句
			List<City> cityList = AddressResolver.getInstance(this, "region").
					getCityList("city_name='" + String.valueOf(city).replace("'", "''") + "'");
			if (cityList != null && cityList.size() > 0) {
				searchByLatitudeAndLongitudeNetHelper.setCityId(cityList.get(0).getCity_id());
			}			
		} else {
			searchByLatitudeAndLongitudeNetHelper.setCityId("");
		}
		
		try {
			// An IOException yields null, which onPostExecute treats as no result, leaving list
			// and paging unchanged.
			resultParser = (SFStoreListParser)NetworkingHelper.execute(HttpHeader.
					getInstance().initHeader(getApplicationContext()), 
						searchByLatitudeAndLongitudeNetHelper, new SFStoreListParser(), 
							1);
		} catch (IOException e) {
			e.printStackTrace();
			resultParser = null;
		}
		
		return resultParser;
	}
	
	/** 异步加载门店数据 */
	private class SearchByLocationTask extends AsyncTask<Location, Void, SFStoreListParser> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Every page request, including ones started by scrolling, shows the loading dialog
			// until onPostExecute.
			showLoadingDialog(getString(R.string.loading_data_pelease_wait));
		}
		
		@Override
		protected SFStoreListParser doInBackground(Location... params) {
			return doSearch(params[0]);
		}
		
		@Override
		protected void onPostExecute(SFStoreListParser result) {
			super.onPostExecute(result);
			dismissLoadingDialog();
			
			if (result != null && result.getResult() != null) { 
				// Paging values come from the server response, so the next scroll check and the
				// next request use the server's values.
				curPage = result.getResult().getCurPage();
				pageSize = result.getResult().getPageSize();
				totalCount = result.getResult().getTotalCount();
				
				ArrayList<SFStoreListParser.Result.Store> resultList = result.getResult().getStores();
				if (resultList != null) { 
					
					if (resultList.size() > 0) { 
						// Pages are appended rather than replacing storeList; an empty page
						// instead shows the server's message.
						storeList.addAll(resultList);
					} else { 
						if (result.getResponse() != null) {
							Toast.makeText(getApplicationContext(), result.getResponse().getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
				
				// The adapter is rebuilt over the whole list, so the list is repositioned to the
				// last visible index to keep the user's place.
				updateData(); 
				lvStore.setSelection(visibleLastIndex); // 重新定位到之前的位置
			}
			
			dismissLoadingDialog();
		}
	}

	/** 获取或者更新数据 */
	private void updateData() {
		// A new adapter is created on every call, which resets the list's scroll position; paging
		// callers reposition afterwards.
		listViewAdapter = new SFStoreListviewAdatper(getApplicationContext(), 
				storeList, mImageFactory);
		lvStore.setAdapter(listViewAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_bar_left:
			finish();
			break;
		case R.id.btn_bar_right: // 展示所有的门店地图
			Intent intent = new Intent(SFNearStoreActivity.this, SFStoreMapActivity.class);
			intent.putExtra(SFStoreMapActivity.PARAM_STORE_LIST, storeList);
			intent.putExtra(SFStoreMapActivity.PARAM_FROM_ACTIVITY, SFStoreMapActivity.PARAM_FROM_ACTIVITY_VALUE_STORE_NEAR);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dismissLoadingDialog();
				break;
			case 2:
				// The first fix ends location updates, and isGetStoreList lets only one automatic
				// search start even if further messages arrive.
				disableMyLocation();
				dismissLoadingDialog();
				
				if (!isGetStoreList) { // 此时还没有门店数据,如果没有已经有了数据，就不需要重新请求了
					isGetStoreList = true;
					
					if (location != null) { 
						new SearchByLocationTask().execute(location);
					}
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onLocationChanged(Location mlocation) {
		locationCount++;
		if (locationCount > 3) { // 尝试定位3次
			handler.sendEmptyMessage(1);
		}
		
		if (mlocation != null) {
			// A non-null fix replaces the location later used by searches and by paging.
			location = mlocation;
			handler.sendEmptyMessage(2);
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) { }

	@Override
	public void onProviderEnabled(String provider) { }

	@Override
	public void onProviderDisabled(String provider) { }
	
	/**
	 * 开启我的位置
	 */
	public boolean enableMyLocation() {
		boolean isSuccess = true;
		// Only one listener is registered; a repeat call while listening returns true without
		// starting another.
		if (mLocationListener == null) {
			mLocationListener = new LocationListenerProxy(locationManager);
			isSuccess = mLocationListener.startListening(this, mLocationUpdateMinTime, mLocationUpdateMinDistance);
		}
		return isSuccess;
	}
	
	public void disableMyLocation() {
		if (mLocationListener != null) {
			mLocationListener.stopListening();
		}
		// Cleared so a later enableMyLocation can register anew.
		mLocationListener = null;
	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the activity is torn down.
		disableMyLocation();
		super.onDestroy();
	}
}
