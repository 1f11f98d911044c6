/*
 * Started service that makes a one-shot attempt at a fix, stores it in BaseActivity's static
 * location field, then stops listening. The super call in onStartCommand invokes onStart, which
 * builds the manager proxy and calls enableMyLocation. The CurrentLocation listener receives the
 * fixes, and onDestroy also stops updates.
 */
package com.sf.activity;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.IBinder;

import com.mapabc.mapapi.location.LocationManagerProxy;
import com.sf.map.LocationListenerProxy;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

public class LocationService extends Service {
	// 最小更新距离和时间
	private static final long LOCATION_UPDATE_MIN_TIME = 1000;
	private static final float LOCATION_UPDATE_MIN_DISTANCE = 10;
	private LocationListenerProxy mLocationListener;
	private LocationManagerProxy mLocationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		startLocation();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		disableMyLocation();
	}

	/**
	 * 定位，首先判断位置信息是否为空，如果有了，就不再请求定位功能
	 */
	private void startLocation() {
		mLocationManager = LocationManagerProxy.getInstance(
				getApplicationContext(),
				getResources().getString(R.string.maps_api_key));
		enableMyLocation();
	}	
	/**
	 * 开启定位监听
	 */
	private boolean enableMyLocation() {
		boolean isRequested = true;
		// An existing proxy means a request is running or was skipped, so repeated starts do
		// nothing. When a location already exists, a proxy is created but never started, and true
		// is still returned.
		if (mLocationListener == null) {
				mLocationListener = new LocationListenerProxy(mLocationManager);
			if (BaseActivity.location == null) {
				isRequested = mLocationListener.startListening(
						new CurrentLocation(), LOCATION_UPDATE_MIN_TIME,
						LOCATION_UPDATE_MIN_DISTANCE);
			}
		}
		return isRequested;
	}

	/**
	 * 停止定位功能
	 */
	public void disableMyLocation() {
		if (mLocationListener != null) {
			mLocationListener.stopListening();
			Log.v("LocationService:", "stopListening");
		}
		// Clearing the reference lets a later start create a new proxy.
		mLocationListener = null;
	}

	// 当定位得到位置信息的时候的方法
	private class CurrentLocation implements LocationListener {

		@Override
		public void onLocationChanged(Location loaction) {
			if (loaction != null) {
				BaseActivity.location = loaction;
				{
					Log.v("LocationService: 经度  = ",
							String.valueOf(loaction.getLatitude()));
					Log.v("LocationService： 纬度   = ",
							String.valueOf(loaction.getLongitude()));
					Log.v("LocationService: 海拔   = ",
							String.valueOf(loaction.getAltitude()));
				}
				// Stopping after the first non-null fix makes this a single request despite the
				// 1000 ms update interval.
				disableMyLocation();
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	}
	

}
