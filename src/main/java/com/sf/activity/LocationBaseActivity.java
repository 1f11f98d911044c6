/*
 * Abstract activity base that runs location requests and reports each outcome to an
 * OnLocationListener. enableLocation starts a LocationListenerProxy with this activity as the
 * LocationListener and arms a timeout. Fixes, null callbacks and the timeout post LOCATION_SUCCESS
 * or LOCATION_FAIL to the handler, which stops listening, notifies the listener and, on success,
 * saves the fix to preferences. Subclasses usually call updateLocationWhenNeedUpdateLocation,
 * which starts a request only when the stored fix is stale. The current fix lives in
 * BaseActivity's static location field, which LocationService also writes.
 */
package com.sf.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;

import com.mapabc.mapapi.location.LocationManagerProxy;
import com.sf.map.LocationListenerProxy;
import com.sf.map.MapABCLocationUtil;
import com.britenix.android.base.BaseActivity;
import com.britenix.android.tools.Log;

import java.util.Date;

public abstract class LocationBaseActivity extends BaseActivity  implements LocationListener{

	public static final int LOCATION_FAIL = 2231;
	public static final int LOCATION_SUCCESS = 2242;
	
	//当连续定位连续几次未获到点，定义为定位失败
	private int locationStopCount = 1;
	/**
	 * Counts every onLocationChanged callback, fixes included, and nothing in this class resets
	 * it. With the default stop count of 1, the second callback overall fails if it carries no
	 * fix, since 2 > 1.
	 */
	private int locationCount = 0;
	
	public int getLocationStopCount() {
		return locationStopCount;
	}

	public void setLocationStopCount(int locationStopCount) {
		this.locationStopCount = locationStopCount;
	}

	public OnLocationListener getOnLocationListener() {
		return onLocationListener;
	}

	public void setOnLocationListener(OnLocationListener onLocationListener) {
		this.onLocationListener = onLocationListener;
	}

	private OnLocationListener onLocationListener;
	private boolean isGetLocation = false;
	//定位完成后是否停止定位
	private boolean isStopLocationWhenGetLocation = true;
	
	public boolean isStopLocationWhenGetLocation() {
		return isStopLocationWhenGetLocation;
	}

	public void setStopLocationWhenGetLocation(boolean isStopLocationWhenGetLocation) {
		this.isStopLocationWhenGetLocation = isStopLocationWhenGetLocation;
	}

	/**
	 * Built with the no-argument constructor, so messages run on the thread that created the
	 * activity. On success the listener is told before saveLocationData runs, so it sees the new
	 * location but not yet the updated preferences.
	 */
	Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			
			try{
				switch (msg.what) {
				case LOCATION_FAIL:
					
					if(onLocationListener!=null){
						onLocationListener.doOnLocationFail();
					}
					
					disableLocation();  //关闭定位功能
					break;
				case LOCATION_SUCCESS:
					isGetLocation = true;
					
					if(isStopLocationWhenGetLocation){
						disableLocation();  //关闭定位功能
					}
					
					if(onLocationListener!=null){
						onLocationListener.doOnLocationFinish();
					}
					saveLocationData();
					
				default:
					break;
				}
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	/**
	 * Reads isGetLocation only when it fires, so a fix that arrived at any point during the wait
	 * suppresses the failure.
	 */
	private final Runnable locationTimeout = new Runnable() {
		
		@Override
		public void run() {
			if(!isGetLocation){
				handler.sendEmptyMessage(LOCATION_FAIL);
			}
		}
	};

	private LocationListenerProxy mLocationListener = null; // 定位接口监听器
	private LocationManagerProxy locationManager = null;
    
	//最小更新时间和距离
	private long locationUpdateMinTime = 5000;
	private float locationUpdateMinDistance = 10;
	
	
	public LocationListenerProxy getmLocationListener() {
		return mLocationListener;
	}

	public void setmLocationListener(LocationListenerProxy mLocationListener) {
		this.mLocationListener = mLocationListener;
	}

	public long getLocationUpdateMinTime() {
		return locationUpdateMinTime;
	}

	public void setLocationUpdateMinTime(long locationUpdateMinTime) {
		this.locationUpdateMinTime = locationUpdateMinTime;
	}

	public float getlocationUpdateMinDistance() {
		return locationUpdateMinDistance;
	}

	public void setlocationUpdateMinDistance(float locationUpdateMinDistance) {
		this.locationUpdateMinDistance = locationUpdateMinDistance;
	}

	@Override
	public void onLocationChanged(Location mlocation) {
	    
		Log.e("LocationBaseActivity onLocationChanged  mlocation is null  =="+(mlocation==null));
		
		try{
			
			locationCount++;
			
			//得到定位结果
			if (mlocation != null) {
				location = mlocation;
				handler.sendEmptyMessage(LOCATION_SUCCESS);
            }else{
            	
            	// A null fix is treated as failure only after more than locationStopCount
            	// callbacks; earlier null callbacks are ignored and the request keeps running.
            	if(locationCount>locationStopCount){
            		handler.sendEmptyMessage(LOCATION_FAIL);
            	}
            	
            }
		
		
		
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		Log.e("onStatusChanged=="+provider+"   status=="+status);
	}

	@Override
	public void onProviderEnabled(String provider) {
		Log.e("onProviderEnabled=="+provider);
	}

	@Override
	public void onProviderDisabled(String provider) {
		Log.e("onProviderDisabled=="+provider);
	}
    
	/**
	 * 是否更新定位
	 * @return
	 */
	protected boolean isNeedUpdateLocation(){
		//定位超过30分钟，或离上次位置超过300米（或无上次位置），更新地址
		
		
		boolean flagTime = false;
		// Starts true so that missing saved coordinates, or coordinates that fail to parse, count
		// as a reason to update.
		boolean flagDistan = true;
		
		if (location == null) {
			//初次定位
			return true;
		}
		
		if (sharedPreferences == null) {
			sharedPreferences = getSharedPreferences(
					"SharedPerference_file",
					Context.MODE_PRIVATE);
		}
		
		// Defaults to 0 when nothing was saved, which makes the elapsed time huge and forces
		// flagTime to true.
		long lastUpdateLocationTime = sharedPreferences.getLong("location_last_update_time",0);
		Date datetime = new Date();
		String lat  = sharedPreferences.getString("location_latitude",null);
		String lon  = sharedPreferences.getString("location_longitude",null);
		
		Log.e("2222  lat=="+lat+"   lon=="+lon+"   lastUpdateTime=="+lastUpdateLocationTime);
		
		
		// Math.abs treats a clock set backwards like elapsed time. Example: a save 10 minutes ago
		// gives 600000 ms, under the 1800000 ms interval, so flagTime stays false.
		if(Math.abs(datetime.getTime()-lastUpdateLocationTime)>=LOCATION_UPDATE_INTERVAL){
			flagTime = true;
		}
		
		Log.e("33333  flagTime=="+flagTime);
		
		
		
		if(lat!=null&&lon!=null){
			
			try{
				double distance = MapABCLocationUtil.getDistance(location.getLatitude(), location.getLongitude(), Double.parseDouble(lat), Double.parseDouble(lon));
				
				if(distance>=LOCATION_UPDATE_DISTANCE){
					flagDistan = true;
				}else{
					flagDistan = false;
				}
				Log.e("5555  flagDistan=="+flagDistan+"   distance=="+distance);
				
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// Either condition alone triggers an update. Example: a save 10 minutes ago at a distance
		// of 120 gives false || false, so no request starts.
		return flagTime||flagDistan;
	}
	
	protected void updateLocationWhenNeedUpdateLocation(){
		boolean need = this.isNeedUpdateLocation();
		
		Log.e("need=="+need);
		
		
		if(need){
			Log.e("updateLocationWhenNeedUpdateLocation   need  update  location");
			// Only a failure to start is reported here; a request that started reports its outcome
			// later through the handler.
			boolean flag = enableLocation();
			if(!flag){
				//定位启动失败
				if(onLocationListener!=null){
					onLocationListener.doOnLocationFail();
				}
			}
			
		}
	}
	
	/**
	 * Created on the first save and reused by every later save.
	 */
	private SharedPreferences.Editor editor = null;
	
	/**
	 * 保存地址信息
	 */
	protected void saveLocationData(){
		
		if(location!=null){
			if (sharedPreferences == null) {
				sharedPreferences = getSharedPreferences("SharedPerference_file",
						Context.MODE_PRIVATE);
			}

			if (editor == null) {
				editor = sharedPreferences.edit();
			}
			
			editor.putLong("location_last_update_time", new Date().getTime());  //   保存定位时间
			
			// Stored as strings by concatenation and read back with Double.parseDouble in
			// isNeedUpdateLocation.
			editor.putString("location_latitude", location.getLatitude()+"");  //纬度
			editor.putString("location_longitude", location.getLongitude()+"");//经度
			
			
			Address address = MapABCLocationUtil.getAddressFromLocation(this, location);
			
			// When no address is found, the province, city and county keys keep whatever an
			// earlier save wrote.
			if(address!=null){
				editor.putString("location_province", address.getAdminArea());  //	省级别
				editor.putString("location_city",     address.getLocality());//			市级别
				editor.putString("location_county",   address.getSubLocality());//		县级	
				
				Log.e("saveLocationData=="+address.getSubLocality());
				
			}
			
			editor.commit();
		}
		
		
	}
	
	protected boolean enableLocation() {
		boolean flag = false;
		try{
			
			
			
				// Each call builds a new manager proxy and listener proxy and overwrites
				// mLocationListener. If anything throws, flag stays false, so callers treat an
				// exception like a refusal to start.
				locationManager = LocationManagerProxy.getInstance(this,
						getResources().getString(R.string.maps_api_key));

				mLocationListener = new LocationListenerProxy(locationManager);
				flag =  mLocationListener.startListening(this,locationUpdateMinTime, locationUpdateMinDistance);
				
				
				
				//启动定位的时候，发送一个定位延时任务，若定位失败，停止定位
				if(flag){
					   // After LOCATION_TIMEOUT (60,000 ms), failure is reported unless a fix has
					   // arrived for this request. An earlier request's timeout is dropped.
					   isGetLocation = false;
					   handler.removeCallbacks(locationTimeout);
					   handler.postDelayed(locationTimeout, LOCATION_TIMEOUT);
				}
				
				return flag;
			}catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		  
	}

	protected void disableLocation() {
		if (mLocationListener != null) {
			mLocationListener.stopListening();
		}
		// Clearing the reference makes later calls do nothing, such as a timeout firing after
		// success already stopped listening.
		mLocationListener = null;
	}

	@Override
	protected void process(Bundle savedInstanceState) {
		// Only logs, so no location request starts until a subclass calls enableLocation or
		// updateLocationWhenNeedUpdateLocation.
		Log.e("locationBawseactivity  init locationManager ");
	}
    
	//定位超过30分钟,更新定位
	private static final long LOCATION_UPDATE_INTERVAL = 1000L*60*30;
	//移动超过300米
	private static final long LOCATION_UPDATE_DISTANCE = 300;
	//定位超时取消定位时间
	private static final long LOCATION_TIMEOUT = 1000L*60;
	
	
	
	/**
	 * doOnLocationFail comes either from the handler or directly from
	 * updateLocationWhenNeedUpdateLocation when a request cannot start.
	 */
	public static interface OnLocationListener{
		/**定位结束*/
		public void doOnLocationFinish();
		public void doOnLocationFail();
	}
  
	
	private SharedPreferences sharedPreferences;
}
