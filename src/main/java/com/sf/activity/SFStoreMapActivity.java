/*
 * Shows the stores from the intent's list as pins on a map, centred on one chosen store, together
 * with the user's own position. onCreate reads the list, an index and a source code mapped by
 * getEnumFromActivity, then picks which steps to run: showStoreListOnMap centres, zooms and adds
 * the pin overlay, beginLocationAndShowOnMap adds the my-location overlay, and animateToMyLocation
 * pans to the first fix in the nearby-store and empty-list cases. onPause and onResume switch
 * location updates off and on while that overlay exists.
 */
package com.sf.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.mapabc.mapapi.core.GeoPoint;
import com.mapabc.mapapi.core.PoiItem;
import com.mapabc.mapapi.map.MapActivity;
import com.mapabc.mapapi.map.MapController;
import com.mapabc.mapapi.map.MapView;
import com.mapabc.mapapi.map.MyLocationOverlay;
import com.sf.map.StoreListItemizedOverlay;
import com.sf.parse.SFStoreListParser;

import java.util.ArrayList;
import java.util.List;

public class SFStoreMapActivity extends MapActivity {
	
	/**
	 * Intent keys and source codes shared with the screens that open this map; the source code
	 * decides centring, zoom and whether the map pans to the user's fix.
	 */
	public static final String PARAM_STORE_LIST = "store_list"; 
	public static final String PARAM_FROM_ACTIVITY = "from_activity"; // 从哪个界面进入
	public static final String PARAM_STORE_INDEX = "store_index";
	
	public static final int PARAM_FROM_ACTIVITY_VALUE_STORE_NEAR = 1; // 从我附近的门店进入
	public static final int PARAM_FROM_ACTIVITY_VALUE_STORE_SEARCH = 2; // 从查询门店进入
	public static final int PARAM_FROM_ACTIVITY_VALUE_STORE_MY = 3; // 从我的门店进入
	public static final int PARAM_FROM_Activity_VALUE_STORE_DETAIL = 4; // 从门店详情进入
	
	private static final int FLAG_LOCATION = 11; 
	
	/**
	 * Holds a FromActivityEnum value, compared by identity in onCreate and in both zoom checks.
	 */
	private Enum enumFromActivity;
	private MapView mapView;
	private TextView tvTitle;
	private TextView btnBack;
	private ArrayList<SFStoreListParser.Result.Store> storeList; 
	private StoreListItemizedOverlay storeOverLay; 
	private int storeIndex;
	private MapController mMapController;
	private MyLocationOverlay mLocationOverlay; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		setContentView(R.layout.activity_store_map);
		
		Intent intent = getIntent();
		storeList = (ArrayList<SFStoreListParser.Result.Store>)intent.getSerializableExtra(PARAM_STORE_LIST);
		enumFromActivity = getEnumFromActivity(intent.getIntExtra(PARAM_FROM_ACTIVITY, 0));
		// The index defaults to 0, so without it the first store is centred.
		storeIndex = intent.getIntExtra("storeIndex", 0);
		
		initPageView();
		initTitleBar();
		
		// With no stores the map shows only the user's location and pans to it once located.
		if (storeList == null || storeList.size() == 0) { // 没有要展示在地图上的点
			beginLocationAndShowOnMap();
			animateToMyLocation(); 
		} else {
			if (enumFromActivity == FromActivityEnum.FromNearStore) { // 来自我附近的门店，展示在首页选中的点
				SFStoreListParser.Result.Store selectStore = storeList.get(storeIndex);
				
				showStoreListOnMap(selectStore);
				beginLocationAndShowOnMap();
				animateToMyLocation();
			} else if (enumFromActivity == FromActivityEnum.FromSearchStore | 
					enumFromActivity == FromActivityEnum.FromMyStore) { // 来自门店查询、我的门店,展示在列表中选中的点
				SFStoreListParser.Result.Store selectStore = storeList.get(storeIndex);
				
				showStoreListOnMap(selectStore);
				beginLocationAndShowOnMap();
			} else if (enumFromActivity == FromActivityEnum.FromStoreDetail) { // 来自门店的详情
				SFStoreListParser.Result.Store selectStore = storeList.get(storeIndex);
				
				showStoreListOnMap(selectStore);
				beginLocationAndShowOnMap();
			}
		}
	}
	
	private void initTitleBar() {
		btnBack.setVisibility(View.VISIBLE);
		tvTitle.setText(getString(R.string.sf_map));
	}

	/** 动态飞到我的位置  */
	private void animateToMyLocation() {
		// The first-fix callback only posts FLAG_LOCATION, so the map animation runs on the thread
		// that created handler rather than inside the callback.
		mLocationOverlay.runOnFirstFix(new Runnable() { 
			public void run() {
				handler.sendMessage(Message.obtain(handler, FLAG_LOCATION));
			}
		});
	}

	/** 获取我的位置  */
	private void beginLocationAndShowOnMap() {
		// This runs after showStoreListOnMap in every branch; it keeps the store-details zoom and
		// otherwise sets 15.
		if (enumFromActivity != FromActivityEnum.FromStoreDetail) {
			mMapController.setZoom(15); 
		}

		// A new overlay is added per call; its enableMyLocation starts the updates that onPause
		// and onResume later switch off and on.
		mLocationOverlay = new MyLocationOverlay(this, mapView);
		mapView.getOverlays().add(mLocationOverlay);
		mLocationOverlay.enableMyLocation(); 
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() { 
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FLAG_LOCATION:
				// Reached only after the first fix is reported, so the overlay has a location to
				// pan to.
				mMapController.animateTo(mLocationOverlay.getMyLocation());
				break;
			}
		}
	};
	
	public FromActivityEnum getEnumFromActivity(int fromActivity) {
		// Any code not listed, including the default 0, maps to NoSend.
		FromActivityEnum fae = FromActivityEnum.NoSend;
		switch (fromActivity) {
		case PARAM_FROM_ACTIVITY_VALUE_STORE_NEAR:
			fae = FromActivityEnum.FromNearStore;
			break;
		case PARAM_FROM_ACTIVITY_VALUE_STORE_SEARCH:
			fae = FromActivityEnum.FromSearchStore;
			break;
		case PARAM_FROM_ACTIVITY_VALUE_STORE_MY:
			fae = FromActivityEnum.FromMyStore;
			break;
		case PARAM_FROM_Activity_VALUE_STORE_DETAIL:
			fae = FromActivityEnum.FromStoreDetail;
			break;
		}
		
		return fae;
	}
	
	public enum FromActivityEnum{
		NoSend,
		FromNearStore,
		FromSearchStore,
		FromMyStore,
		FromStoreDetail;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		if (mLocationOverlay != null) {
			mLocationOverlay.disableMyLocation();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if (mLocationOverlay != null) {
			mLocationOverlay.enableMyLocation();
		}
	}

	/** 初始化界面view  */
	private void initPageView() {
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true); 
		mMapController = mapView.getController();  // 获得mapView地图控件的controller。
		
		tvTitle = (TextView)findViewById(R.id.bar_title);
		btnBack = (TextView)findViewById(R.id.btn_bar_left);
		btnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/** 展示所有门店在地图上  */
	private void showStoreListOnMap(SFStoreListParser.Result.Store selectStore) {
		mapView.setBuiltInZoomControls(true); 
		// Coordinates are decimal strings converted to microdegrees: latitude 22.54 becomes
		// 22540000 after multiplying by 1E6 and truncating to int.
		GeoPoint selectPoint = new GeoPoint((int)(Double.parseDouble(selectStore.getLatitude())*1E6),
				(int)(Double.parseDouble(selectStore.getLongitude())*1E6)); 
		mMapController.setCenter(selectPoint); 
		
		if (enumFromActivity == FromActivityEnum.FromStoreDetail) { // 门店详情
			// Store details zoom closer at 20, and beginLocationAndShowOnMap leaves this zoom in
			// place for that source only; every other source ends at 15.
			mMapController.setZoom(20); 
		} else {
			mMapController.setZoom(15); 
		}
		
		Drawable marker = getResources().getDrawable(R.drawable.ic_pin);  // 将用于显示的图片。
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());

		List<PoiItem> posItemList = new ArrayList<PoiItem>(); 
		for(int i = 0; i < storeList.size(); i++){
			SFStoreListParser.Result.Store store = storeList.get(i);
    		GeoPoint geoPoint = new GeoPoint((int)(Double.parseDouble(store.getLatitude())*1E6),
    				(int)(Double.parseDouble(store.getLongitude())*1E6));
			PoiItem poiItem = new PoiItem(i+"", geoPoint, store.getStoreName(), store.getStoreName());
			posItemList.add(poiItem);
		}
		
		// The overlay receives the store list itself plus a flag that is true only when opened
		// from store details.
		storeOverLay = new StoreListItemizedOverlay(marker, this, storeList, mapView, enumFromActivity == FromActivityEnum.FromStoreDetail ? true : false);
        // 首先获得地图mapview的overlay。
        mapView.getOverlays().add(storeOverLay);
	}
}
