/*
 * Requests location updates from the Android LocationManager and records progress in the app-wide
 * LocationInfo held by BaseApplication. onStartCommand reads the just_get_location extra and calls
 * startLocation. requestLocation picks a provider by Criteria, sets the shared status to
 * STATUS_LOCATING and registers locationListener for updates every 5000 ms. onDestroy removes that
 * same listener and, if the status is still STATUS_LOCATING, replaces it with a fresh LocationInfo
 * so a later start can request again.
 */
package sf.syt.oversea.control.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextUtils;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.Logger;

/**
 * Starts location updates unless the app-wide LocationInfo status is already STATUS_LOCATING.
 */
public class LocationService extends Service {
	
	/**
	 * Set from the intent extra on each start; when the intent is null the previous value is kept.
	 */
	boolean justGetLocation = false;// 是否只获取一次定位
	
	Context context;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	@Override
	public void onDestroy() {
		this.stopSelf();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Removes the listener registered in requestLocation; it is the same field instance, so
		// the registration matches.
		locationManager.removeUpdates(locationListener);
		// Only a status still at STATUS_LOCATING is reset; any other status set meanwhile is left
		// in place.
		if (BaseApplication.getInstance().getLocationInfo().getStatus() == LocationInfo.STATUS_LOCATING) {
			BaseApplication.getInstance().setLocationInfo(new LocationInfo());
		}
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		
		if (intent != null) {
			// Defaults to false when the extra is absent.
			justGetLocation = intent.getBooleanExtra("just_get_location", false);
		}
		
		startLocation();
		return super.onStartCommand(intent, flags, startId);
	}
	
	
	private void startLocation(){
		
		LocationInfo locInfo = BaseApplication.getInstance().getLocationInfo();
		context = this;
		Logger.getInstance().debug("(hmt startLocation ======== current location status : "+locInfo.getStatus());
    	// STATUS_LOCATING marks that updates were already requested, so repeated starts do not
    	// register more listeners.
    	if(locInfo.getStatus() != LocationInfo.STATUS_LOCATING){
    		Logger.getInstance().debug("hmt FLOCATING===================="+"here ");
    		requestLocation();
    	}
    	
	}
	
	private void requestLocation(){
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// Any RuntimeException from enabling the test provider is only logged, so the real
			// location request below still goes ahead.
			locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
		} catch (RuntimeException e) {
			Logger.getInstance().debug("setTestProviderEnabled : " + e);
		}
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);// 位置信息精度
		criteria.setAltitudeRequired(false);// 是否需要高度信息
		criteria.setBearingRequired(false);// 是否需要方向信息
		criteria.setCostAllowed(true);// 是否允许花费
		criteria.setPowerRequirement(Criteria.POWER_LOW);// 电池消耗量
		// With enabledOnly set to true, a null or empty result means no matching provider is
		// enabled, and the GPS provider is used instead.
		String provider = locationManager.getBestProvider(criteria, true);// 获取最佳定位方式
		if (TextUtils.isEmpty(provider)) {
			provider = LocationManager.GPS_PROVIDER;
		}

		// 获取最后已知位置
		Location location = locationManager.getLastKnownLocation(provider);
		
		// The last known location is only logged and is not stored in LocationInfo here.
		Logger.getInstance().debug("getLastKnownLocation : "+location);
		if (null != location) {
			Logger.getInstance().debug("Latitude : "+location.getLatitude()+" , Longitude : "+location.getLongitude());
		}
		// A new LocationInfo replaces the shared one before updates are requested, so a second
		// start sees STATUS_LOCATING and skips requestLocation.
		LocationInfo locationInfo = new LocationInfo();
		locationInfo.setStatus(LocationInfo.STATUS_LOCATING);
		BaseApplication.getInstance().setLocationInfo(locationInfo);
		
		//绑定位置监听器
		//参数1，定位方式
		//参数2，位置信息更新周期，单位毫秒
		//参数3，位置变化最小距离
		//参数4，监听
		locationManager.requestLocationUpdates(provider, 5000, 0, locationListener);
	}

	
	
	/**
	 * Built with a reference to this service; the one instance is both registered and removed.
	 */
	private LocationListener locationListener = new LocationListenerImpl(this);

}
