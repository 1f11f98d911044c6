/*
 * Shows a 2D AMap map with markers for service stores near the device's last known location, and a
 * detail panel for a tapped marker. initView prepares the MapView, configures the map through
 * initMap and registers this activity as the map's location source. If the application already
 * holds a located LocationInfo, it is used at once; otherwise LocationService is started and the
 * screen waits for the "cn_location_success" broadcast. Each located update sends a
 * NearServiceStoreRequest whose success callback replaces storeList and redraws the markers, and
 * it also passes the position to the listener the map hands over through activate. Marker taps
 * look up the store by coordinates, the header opens a list screen or a search screen, and the
 * lifecycle methods forward to the MapView.
 */
package sf.syt.cn.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.sf.activity.R;

import java.util.ArrayList;
import java.util.List;

import sf.syt.cn.control.service.LocationService;
import sf.syt.cn.model.bean.NearServiceStoreResponse;
import sf.syt.cn.model.bean.StoreInfo;
import sf.syt.hmt.net.request.NearServiceStoreRequest;
import sf.syt.cn.net.request.ResultCallback;
import sf.syt.cn.ui.view.StoreItemView;
import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.CheckUtil;
import sf.syt.common.util.tools.ToastUtil;

/**
 * 附近的营业网点
 */
public class SFNearServiceStoreActivity extends BaseActivity implements
		com.amap.api.maps2d.AMap.OnMarkerClickListener,
		com.amap.api.maps2d.LocationSource {
	
	/**
	 * Set to this activity in initView and used for toasts, the store request and the receiver
	 * registration, so nothing may use it before initView runs.
	 */
	Context context;
	private ImageView headImage;
	private TextView titleView;
	private TextView rightText;
	private com.amap.api.maps2d.AMap aMap;
	private MapView mapView;
	private StoreItemView storeInfoView;
	private com.amap.api.maps2d.UiSettings uiSettings;
	/**
	 * The listener the map hands over in activate and that deactivate clears; while it is null,
	 * notifyLocationChanged skips the update.
	 */
	private com.amap.api.maps2d.LocationSource.OnLocationChangedListener locationSource;
	/**
	 * Null until the first successful response, then replaced by each one. The list button and
	 * onMarkerClick both read it and do nothing useful while it is null or empty.
	 */
	ArrayList<StoreInfo> storeList;
	/**
	 * Markers added for the current storeList, kept so the next response can remove them before
	 * drawing its own.
	 */
	private List<com.amap.api.maps2d.model.Marker> storeMarkers = new ArrayList<com.amap.api.maps2d.model.Marker>();
	private Bundle savedInstanceState;
	/**
	 * The list button opens the list screen only once stores have loaded, passing the whole
	 * storeList as an extra; the search image always opens the search result screen.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
				case R.id.head_right:
					if(storeList != null && storeList.size() > 0){
						intent = new Intent(SFNearServiceStoreActivity.this, ServiceStoreListMapActivity.class);
						intent.putExtra("type", "list_type");
						intent.putExtra("storeList", storeList);
						startActivity(intent);
					}
					break;
				case R.id.head_img:
					intent = new Intent(SFNearServiceStoreActivity.this, SearchServiceStoreResultActivity.class);
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	};
	private static final float DEFAULT_ZOOM = 16.0F;
	
	/**
	 * Both callbacks are empty, so camera moves have no effect on the store list.
	 */
	private com.amap.api.maps2d.AMap.OnCameraChangeListener cameraListener = new com.amap.api.maps2d.AMap.OnCameraChangeListener() {
		
		public void onCameraChangeFinish(com.amap.api.maps2d.model.CameraPosition arg0) {
			
		}
		
		public void onCameraChange(com.amap.api.maps2d.model.CameraPosition arg0) {
			
		}
	};
	/**
	 * A response that is not successful, or a failure, leaves storeList and the markers from the
	 * last good response in place.
	 */
	private ResultCallback<NearServiceStoreResponse> responseCallback = new ResultCallback<NearServiceStoreResponse>() {
		
		public void onSuccess(NearServiceStoreResponse response) {
			if(response.success()){
				storeList = response.getStoreList();
				addStoreMarkers(storeList);
			}
		}
		
		public void onFailure(String errorCode, String errorMessage) {
			
		}
	};
	
	private void addStoreMarkers(List<StoreInfo> list) {
		for(com.amap.api.maps2d.model.Marker marker : storeMarkers){
			marker.remove();
		}
		storeMarkers.clear();
		if(list == null || list.isEmpty()){
			return;
		}
		MarkerOptions markerOptions;
        for(int i = 0; i < list.size(); i++){
        	StoreInfo storeInfo = list.get(i);
        	markerOptions = new MarkerOptions();
        	String latitude = storeInfo.getLatitude();
        	String longitude = storeInfo.getLongitude();
        	markerOptions.position(new LatLng(CheckUtil.toDouble(latitude), CheckUtil.toDouble(longitude)));
        	markerOptions.title(storeInfo.getStoreName());
        	if (i == 0){
        		markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
        	} else {
        		markerOptions.icon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.drawable.map_marker));
        	}
        	// aMap is set in initMap, which initView runs before any request is sent or the
        	// receiver is registered, so this callback finds it ready.
        	storeMarkers.add(aMap.addMarker(markerOptions));
        }
	}

	/**
	 * Hides the panel when no store matched or the store has no id, for example after a tap on a
	 * marker whose coordinates match no store.
	 */
	private void showStoreInfo(StoreInfo storeInfo) {
		if(storeInfo == null || TextUtils.isEmpty(storeInfo.getId())){
			storeInfoView.setVisibility(View.GONE);
			return;
		}
		storeInfoView.setVisibility(View.VISIBLE);
		storeInfoView.bindStoreInfo(storeInfo);
	}
	
	private BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		
		public void onReceive(Context context, Intent intent) {
			// The location is read from the application, not from the broadcast intent, and
			// anything short of STATUS_LOCATED is ignored.
			LocationInfo locationInfo= BaseApplication.getInstance().getLocationInfo();
			if(locationInfo == null || locationInfo.getStatus() != LocationInfo.STATUS_LOCATED){
				return;
			}
			// Each broadcast with status 2 requests the list again and replaces the store markers.
			requestStoreList(locationInfo);
			// Runs after the request is sent and moves the map's location dot to the same position
			// the request used.
			notifyLocationChanged(locationInfo);
		}
	};

	/**
	 * Sends the nearby-store request for the given position. By the argument order used on the
	 * search result screen, "1" and "5" are the page number and page size, so only the first five
	 * stores are asked for.
	 */
	private void requestStoreList(LocationInfo location) {
		if(location.getStatus() != LocationInfo.STATUS_LOCATED){
			return;
		}
		// Shown on every request, including each one triggered by a broadcast.
		ToastUtil.show(context, R.string.get_data_ing);

		String latitude = location.getLatitude();
		String longitude = location.getLongitude();
		String cityCode = location.getCityCode();
		NearServiceStoreRequest request = new NearServiceStoreRequest(context);
		request.setParams(cityCode, "1", "5", latitude, longitude, null, null);
		request.setCallback(responseCallback);
		request.execute();
	}

	/**
	 * Does nothing until the map has handed over a listener through activate, or after deactivate
	 * has cleared it. Both coordinates must be numeric text, because Double.valueOf throws on null or
	 * malformed input.
	 */
	private void notifyLocationChanged(LocationInfo location) {
		if(locationSource != null){
			AMapLocation aMapLocation = new AMapLocation("");
			aMapLocation.setCityCode(location.getCityCode());
			aMapLocation.setLongitude(Double.valueOf(location.getLongitude()));
			aMapLocation.setLatitude(Double.valueOf(location.getLatitude()));
			locationSource.onLocationChanged(aMapLocation);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Stored before super.onCreate so that initView, which hands it to mapView.onCreate, finds
		// it set if the base class runs initView from onCreate.
		this.savedInstanceState = savedInstanceState;
		super.onCreate(savedInstanceState);
	}

	/**
	 * Fetches the map once and reuses it. setLocationSource(this) comes before
	 * setMyLocationEnabled(true), because turning on the location layer is what makes the map call
	 * activate with the listener this activity feeds.
	 */
	private void initMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
		}
		aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));

		// 设置默认定位按钮是否显示，非必需设置。
		uiSettings = aMap.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(true);
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(com.amap.api.maps2d.model.BitmapDescriptorFactory.fromResource(R.drawable.location_marker1));// 设置小蓝点的图标
		myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(getResources().getColor(R.color.Color_V)); // 设置圆形的填充颜色
		myLocationStyle.strokeWidth(5.0F);
		aMap.moveCamera(com.amap.api.maps2d.CameraUpdateFactory.zoomTo(DEFAULT_ZOOM));
		aMap.setMyLocationStyle(myLocationStyle);

		aMap.setMyLocationRotateAngle(180.0F);

		aMap.setLocationSource(this);

		// 显示缩放按钮
		aMap.getUiSettings().setZoomControlsEnabled(true);
		aMap.getUiSettings().setScaleControlsEnabled(true);
		
		aMap.setOnCameraChangeListener(cameraListener);
		
		aMap.setOnMarkerClickListener(this);

		aMap.setMyLocationEnabled(true);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.near_service_store));
		rightText.setBackgroundResource(R.drawable.service_store_list);
	}
	
	@Override
	protected void initView() {
		// Order matters here: context is set first because later steps use it, mapView.onCreate
		// runs before initMap asks the view for its map, and the location check runs only after
		// the map is configured.
		context = this;
		titleView = (TextView) findViewById(R.id.head_title);
		headImage = (ImageView) findViewById(R.id.head_img);
		headImage.setBackgroundResource(R.drawable.search);
		rightText = (TextView) findViewById(R.id.head_right);
		storeInfoView = (StoreItemView) findViewById(R.id.store_info_layout);
		storeInfoView.setVisibility(View.GONE);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initMap();

		LocationInfo location = BaseApplication.getInstance().getLocationInfo();
		// With a location already known, the map and the store list update at once; otherwise
		// LocationService is started and locationReceiver picks up its result.
		if(location.getStatus() == LocationInfo.STATUS_LOCATED){
			notifyLocationChanged(location);
			requestStoreList(location);
		} else {
			ToastUtil.show(context, R.string.location_ing);
			context.startService(new Intent(context, LocationService.class));
		}
		// Registered in both cases, so later location broadcasts still refresh the stores;
		// onDestroy unregisters it.
		registerLocationReceiver();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.sf_near_service_store;
	}

	@Override
	protected void initEvents() {
		rightText.setOnClickListener(clickListener);
		headImage.setOnClickListener(clickListener);
	}

	/**
	 * Finds the store whose parsed coordinates equal the marker's rounded coordinates exactly. The
	 * loop does not stop at a match, so if two stores share a position the later one is shown;
	 * with no match the panel is hidden. A null marker or position is compared as 0, 0.
	 */
	@Override
	public boolean onMarkerClick(com.amap.api.maps2d.model.Marker marker) {
		if(storeList == null || storeList.isEmpty()){
			return false;
		}
		double markerLat = 0;
		double markerLng = 0;
		if(marker != null && marker.getPosition() != null){
			markerLat = CheckUtil.roundCoordinate(marker.getPosition().latitude);
			markerLng = CheckUtil.roundCoordinate(marker.getPosition().longitude);
		}
		StoreInfo clickedStoreInfo = null;
		for(int i = 0; i < storeList.size(); i++){
			StoreInfo infoModel = storeList.get(i);
			if(infoModel != null){
				double itemLat = CheckUtil.toDouble(infoModel.getLatitude());
				double itemLng = CheckUtil.toDouble(infoModel.getLongitude());
				if(markerLat == itemLat && markerLng == itemLng){
					clickedStoreInfo = storeList.get(i);
				}
			}
		}
		showStoreInfo(clickedStoreInfo);
		// Returning false leaves the tap to the map's default marker handling as well.
		return false;
	}

	@Override
	public void activate(com.amap.api.maps2d.LocationSource.OnLocationChangedListener locationSource) {
		// Called by the map; the listener is kept until deactivate clears it, which onPause also
		// triggers.
		this.locationSource = locationSource;
	}

	@Override
	public void deactivate() {
		locationSource = null;
	}

	private void registerLocationReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("cn_location_success");
		context.registerReceiver(locationReceiver, filter);
	}

	private void unregisterLocationReceiver() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, so this relies on initView having run.
		context.unregisterReceiver(locationReceiver);
	}
	
	/**
	 * 在activity执行onSaveInstanceState时执行mapView.onSaveInstanceState (outState)，保存地图当前的状态
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	/**
	 * 在activity执行onResume时执行mapView.onResume ()，重新绘制加载地图
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	/**
	 * 在activity执行onPause时执行mapView.onPause ()，暂停地图的绘制
	 */
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// With the listener cleared, broadcasts received while paused still refresh the stores but
		// no longer move the location dot.
		deactivate();//停止定位
	}

	/**
	 * 在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterLocationReceiver();
		mapView.onDestroy();
		// Clears overlays and the map's cache, then drops both map references.
		if(aMap != null){
			aMap.clear();
			aMap.removecache();
			aMap = null;
		}
		mapView = null;
		System.gc();
	}
}
