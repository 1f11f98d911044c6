/*
 * Draws a walking route on an AMap 2D map from the device location held in the application's
 * LocationInfo to the latitude and longitude given in the intent. onCreate takes the MapView,
 * forwards its onCreate and styles the map. initData builds the RouteSearch with this activity as
 * listener and starts an asynchronous walk query. onWalkRouteSearched draws the first path
 * returned, or shows a toast chosen by the result code. onPause, onResume, onSaveInstanceState and
 * onDestroy are passed on to the MapView.
 */
package sf.syt.cn.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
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
 * 路线规划
 * 
 */
public class RouteActivity extends BaseActivity implements RouteSearch.OnRouteSearchListener {

	
	private Context context;
	private AMap aMap;
	private MapView mapView;
	private RouteSearch routeSearch;
	private TextView titleText;
	
	/**
     * 步行路线规划
     * 
     * @param detailLatitude 网点纬度
     * @param detailLongitude	网点经度
     * @param latitude 本地纬度
     * @param longitude 本地经度
     */
    private void drawWalkRoute(String detailLatitude, String detailLongitude, String latitude,
			String longitude) {
    	// All four coordinates must be non-empty, or no search starts and the map shows no route.
    	// Double.valueOf throws on text that is not a number.
    	if (!TextUtils.isEmpty(detailLatitude) && !TextUtils.isEmpty(detailLongitude)
    			&& !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
    		// The start is the device location and the end is the destination from the intent.
    		LatLonPoint startPoint = new LatLonPoint(Double.valueOf(latitude), Double.valueOf(longitude));
    		LatLonPoint endPoint =  new LatLonPoint(Double.valueOf(detailLatitude), Double.valueOf(detailLongitude));
    		RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);
  		   	// 第一个参数表示路径规划的起点和终点，第二个参数表示步行查询模式，
    		RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 1);
    		// The query runs asynchronously, and its result arrives in onWalkRouteSearched because
    		// this activity was set as the listener.
    		routeSearch.calculateWalkRouteAsyn(query);

		}
	}
	private void initMap() {
    	// The map object is fetched only once; later calls reuse it.
    	if (aMap == null) {
	           // 获取AMap对象
    		aMap = mapView.getMap();
    	}
    	MyLocationStyle locationStyle = new MyLocationStyle();
    	locationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker1));// 设置小蓝点的图标
    	locationStyle.strokeColor(Color.BLACK);
    	locationStyle.radiusFillColor(getResources().getColor(R.color.Color_V));// 设置圆形的填充颜色
    	locationStyle.strokeWidth(5.0F);
    	// Sets the starting camera zoom to level 16.
    	aMap.moveCamera(CameraUpdateFactory.zoomTo(16.0F));
    	aMap.setMyLocationStyle(locationStyle);
    	aMap.setMyLocationRotateAngle(180.0F);
	    // 设置地图默认的比例尺是否显示
    	aMap.getUiSettings().setZoomControlsEnabled(false);
    	aMap.getUiSettings().setScaleControlsEnabled(true);
    	aMap.setMyLocationEnabled(false);
    }
    
	@Override
	protected void initData(Bundle savedInstanceState) {
		context = this;
		// RouteSearch must exist with its listener set before drawWalkRoute is called below.
		routeSearch = new RouteSearch(context);
	    routeSearch.setRouteSearchListener(this);
		titleText.setText(getResources().getText(R.string.service_store_walk_route));
		
		Intent intent = this.getIntent();
		String detailLatitude = null;
		String detailLongitude = null;
		// The coordinates stay null when there is no intent, and drawWalkRoute then skips the
		// search.
		if (intent != null) {
			detailLatitude = intent.getStringExtra("latitude");
			detailLongitude = intent.getStringExtra("longitude");
		}
		// The application must already hold a LocationInfo, because its getters are called here
		// with no null check.
		LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
		drawWalkRoute(detailLatitude, detailLongitude, locationInfo.getLatitude(),
				locationInfo.getLongitude());
	}

	/**
     * 公交路线规划结果回调
     */
    @Override
    public void onBusRouteSearched(BusRouteResult arg0, int arg1) {
      

	}
    
    /**
     * 驾车规划回调
     */
	@Override
	public void onDriveRouteSearched(DriveRouteResult arg0, int arg1) {
      
	}

	 /**
     * 步行规划路线回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
    	   // Code 0 with at least one path draws the route; 27 shows the network error text, 32
    	   // shows the key error text, and any other code shows the general error text.
    	   if (rCode == 0) {	
 	    	if (result != null && result.getPaths() != null && result.getPaths()
 	          .size() > 0) {
 	    		// Removes earlier overlays so only the newest route is shown.
 	    		aMap.clear();// 清理地图上的所有覆盖物
 	         // Only the first path in the result is drawn.
 	         final WalkPath walkPath = result.getPaths().get(0);
 	         WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
 	               this, aMap, walkPath, result.getStartPos(), result
 	                     .getTargetPos());
 	         walkRouteOverlay.removeFromMap();
 	         walkRouteOverlay.addToMap();
 	         // Moves the camera so the whole route fits on screen.
 	         walkRouteOverlay.zoomToSpan();
 	    	} else {
 	         ToastUtil.showToast(context, R.string.no_result);
 	      }
 	    } else if (rCode == 27) {
 	    	ToastUtil.showToast(context,R.string.error_network);
 	    } else if (rCode == 32) {
 	      ToastUtil.showToast(context, R.string.error_key);
 	    } else {
 	      ToastUtil.showToast(context, R.string.error_other);
 	    }
    }

	
	@Override
	protected void initView() {
		titleText = (TextView) findViewById(R.id.head_title);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.route;
	}

	@Override
	protected void initEvents() {

	}
   /**
	 	 * 创建地图视图并初始化地图
	 	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViewById here depends on the layout having been set during super.onCreate.
        mapView = (MapView) findViewById(R.id.map);
        // The MapView needs its own onCreate with the saved state before getMap is used, so
        // initMap comes after it.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        initMap();

    }
	/**
	 	 * 销毁地图并释放资源
	 	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// super.onDestroy runs first, then the map view is destroyed and the map's overlays and
		// cache are cleared. Both references are then set to null.
		mapView.removeAllViews();
		mapView.onDestroy();// 销毁地图
		if (aMap != null) {
			aMap.clear();
			aMap.removecache();
			aMap = null;
		}
		mapView = null;
		System.gc();
	}
	 /**
 	 * 暂停地图
 	 */
    @Override
    protected void onPause() {
    	super.onPause();
        // The MapView is paused and resumed together with the activity.
        mapView.onPause();
    }

    /**
     * 恢复地图
     */
    @Override
    protected void onResume() {
    	super.onResume();
        mapView.onResume();
    }
    

    /**
     * 保存地图状态
     */
	 @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map's state is saved into the same bundle that MapView.onCreate receives when the
        // activity is recreated.
        mapView.onSaveInstanceState(outState);
    }
}
