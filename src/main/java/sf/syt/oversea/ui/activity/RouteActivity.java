/*
 * Draws a walking route on an AMap 2D map. The route runs from the app's last known location to a
 * service store whose latitude and longitude arrive as string intent extras. onCreate binds the
 * MapView and forwards each lifecycle event to it. initData creates the RouteSearch with this
 * activity as listener, parses both end points and starts an asynchronous walk query.
 * onWalkRouteSearched draws the first returned path or shows a toast chosen by the result code,
 * and the bus and driving callbacks do nothing.
 */
package sf.syt.oversea.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.overlay.WalkRouteOverlay;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.sf.activity.R;

import sf.syt.common.base.BaseActivity;
import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.ToastUtil;

/**
 * 
 * description: 路线
 */
public class RouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

	private MapView mapView;
	private AMap map;
	private TextView titleView;
	/**
	 * Starts at 0; searchWalkRoute sets it to 1 and passes it as the mode argument of the walk
	 * query.
	 */
	private int routeMode = 0;
	
	// 驾车、步行路线规划
	private RouteSearch routeSearch;
	
	/**
	 * These are boxed Doubles and stay null when the stored location is empty, in which case no
	 * search is started.
	 */
	private Double originLatitude;	// 起点（当前位置）
	private Double originLongitude;
	private Double storeLatitude;  // 终点（服务站）
	private Double storeLongitude;
	/**
	 * Holds the last result that had at least one path; it is not cleared when a later search
	 * fails.
	 */
	private WalkRouteResult walkResult; // 步行路线规划属性
	
	/**
	 * Safe to call more than once, because the map is fetched only while it is still null.
	 */
	private void initMap() {
		if (map == null) {
			map = mapView.getMap();
		}
	}
	
	private void searchWalkRoute() {
		routeMode = 1;

		// LatLonPoint takes latitude first, then longitude; the Double fields are unboxed here.
		LatLonPoint fromAndTo_from = new LatLonPoint(originLatitude,originLongitude);
		LatLonPoint fromAndTo_to = new LatLonPoint(storeLatitude,storeLongitude);
		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
				fromAndTo_from, fromAndTo_to);

		RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, routeMode);
		routeSearch.calculateWalkRouteAsyn(query);
	}
	
	@Override
	protected void initData(Bundle savedInstanceState) {
		titleView.setText(getResources().getText(R.string.service_store_walk_route));
		// 路径规划
		routeSearch = new RouteSearch(this);
		// Without this listener the asynchronous result would never reach onWalkRouteSearched.
		routeSearch.setRouteSearchListener(this);
		
		// 查找起点（当前位置）
		LocationInfo info = BaseApplication.getInstance().getLocationInfo();
		// Both coordinates are strings; if either one is empty, no route is requested and the map
		// stays blank.
		String latitude = info.getLatitude(); // 纬度
		String longitude = info.getLongitude(); // 经度
		if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
			// Double.parseDouble throws NumberFormatException on text that is not a number.
			originLatitude = Double.parseDouble(latitude);
			originLongitude = Double.parseDouble(longitude);
			// 查找终点（服务站）
			Intent intent = getIntent();
			if (intent != null) {
				// The caller must put both extras as strings under these exact keys.
				String lat = intent.getStringExtra("storeLatitude");
				String lng = intent.getStringExtra("storeLongitude");
				storeLatitude = Double.parseDouble(lat);
				storeLongitude = Double.parseDouble(lng);
			}
			
			searchWalkRoute();
		}
	}

	@Override
	protected void initView() {
		titleView = (TextView)findViewById(R.id.head_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.oversea_route; // the header and a plain MapView (R.id.map)
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findViewById here relies on the layout already being in place when super.onCreate
		// returns.
		mapView = (MapView)findViewById(R.id.map);
		// AMap's MapView needs its own onCreate with the saved state before the map can be used;
		// onResume, onPause, onSaveInstanceState and onDestroy are forwarded below for the same
		// reason.
		mapView.onCreate(savedInstanceState);
		
		initMap();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void onBusRouteSearched(BusRouteResult result, int code) {
		
	}

	@Override
	public void onDriveRouteSearched(DriveRouteResult result, int code) {
		
	}

	@Override
	public void onWalkRouteSearched(WalkRouteResult result, int code) {
		// 0 means success. The code shows 27 as a network error and 32 as a key error; any other
		// code is appended to the generic text, so code 30 shows error_other followed by "30".
		if (code == 0) {
			if (result != null && result.getPaths() != null
					&& result.getPaths().size() > 0) {
				walkResult = result;
				WalkPath walkPath = walkResult.getPaths().get(0);
				
				// Clearing first removes overlays from an earlier result before the new path is
				// drawn.
				map.clear();
				WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(this, map, walkPath, walkResult.getStartPos(), walkResult.getTargetPos());
				// Removing before adding keeps this overlay from being drawn twice.
				walkRouteOverlay.removeFromMap();
				walkRouteOverlay.addToMap();
				// Moves the camera so the whole route from start to target is visible.
				walkRouteOverlay.zoomToSpan();
			} else {
				ToastUtil.show(this, getString(R.string.no_result), Toast.LENGTH_SHORT);
			}
		} else if (code == 27) {
			ToastUtil.show(this, getString(R.string.error_network), Toast.LENGTH_SHORT);
		} else if (code == 32) {
			ToastUtil.show(this, getString(R.string.error_key), Toast.LENGTH_SHORT);
		} else {
			ToastUtil.show(this, getString(R.string.error_other) + code, Toast.LENGTH_SHORT);
		}
	}

}
