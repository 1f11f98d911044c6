/*
 * Requests coarse, low-power location updates from Android's LocationManager while the service
 * runs, and records that request in the application-wide LocationInfo. onStartCommand reads a flag
 * from the intent and calls startLocation. startLocation registers only when the shared status is
 * not already STATUS_LOCATING. startLocationUpdates then installs a fresh LocationInfo marked as
 * locating and registers the listener every 5000 ms with a zero minimum distance. onDestroy
 * unregisters that same listener and clears the locating status.
 */
package sf.syt.hmt.control.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.IBinder;
import android.text.TextUtils;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.Logger;

public class LocationService extends Service {
	/**
	 * One listener per service instance, and it is handed this service; removeUpdates in onDestroy
	 * must get this same object or the registration stays active.
	 */
	private LocationListener locationListener = new LocationUpdateListener(this);
	/**
	 * Taken from the "just_get_location" extra on each start and false by default; the service
	 * does not read it itself.
	 */
	boolean justGetLocation = false;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported, so clients reach the service only through startService.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		LocationManager locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);
		locationManager.removeUpdates(locationListener);
		// Updates are no longer requested, so let a later start register again.
		LocationInfo currentLoc = BaseApplication.getInstance().getLocationInfo();
		if (currentLoc.getStatus() == LocationInfo.STATUS_LOCATING) {
			currentLoc.setStatus(LocationInfo.STATUS_NONE);
		}
		stopSelf();
		super.onDestroy();
	}
	
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, as in a system restart, leaves the flag at its previous value.
		if (intent != null) {
			justGetLocation = intent.getBooleanExtra("just_get_location",false);
		}
		startLocation();
		// The base class result, which for current targets asks the system to restart the service
		// after it is killed.
		return super.onStartCommand(intent, flags, startId);
	}

	Context context;

	private void startLocation() {

		LocationInfo currentLoc = BaseApplication.getInstance().getLocationInfo();
		context = this;
		Logger.getInstance().log("(hmt startLocation ======== current location status : " + currentLoc.getStatus());
		// status 1: location updates have already been requested
		if (currentLoc.getStatus() != LocationInfo.STATUS_LOCATING) {
			Logger.getInstance().log("hmt LOCATING====================here ");
			startLocationUpdates();
		}

	}

	private void startLocationUpdates() {
		LocationManager locationManager;
		String provider;
		locationManager = (LocationManager) this
				.getSystemService(Context.LOCATION_SERVICE);

		Criteria cri = new Criteria();
		// 设置位置更新的精度参数
		cri.setAccuracy(Criteria.ACCURACY_COARSE);
		// 设置是否要求海拔
		cri.setAltitudeRequired(false);
		// 设置是否要求方向
		cri.setBearingRequired(false);
		// 设置是否允许产生费用
		cri.setCostAllowed(true);
		// 设置对电源的要求
		cri.setPowerRequirement(Criteria.POWER_LOW);
		// With enabledOnly set to true this returns null when no enabled provider fits the
		// criteria, so "gps" is used as a fallback.
		provider = locationManager.getBestProvider(cri, true);
		if (TextUtils.isEmpty(provider)) {
			provider = "gps";
		}

		// A new object replaces the shared one instead of changing it, so code still holding the
		// old LocationInfo does not see the new status.
		LocationInfo currentLoc = new LocationInfo();
		currentLoc.setStatus(LocationInfo.STATUS_LOCATING);
		// The status is published before the request is made, so a start that arrives in the
		// meantime skips registering a second time.
		BaseApplication.getInstance().setLocationInfo(currentLoc);

		// Request location updates
		locationManager.requestLocationUpdates(provider, 5000L, 0.0f,
				locationListener);
	}

}
