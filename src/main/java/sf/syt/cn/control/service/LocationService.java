/*
 * Starts an AMap location request each time the service is started and publishes the progress
 * through the LocationInfo held by BaseApplication. onStartCommand reads the one-shot flag, gets
 * the LocationManagerProxy and calls startLocating. startLocating skips the request if the shared
 * status is already LOCATING; otherwise requestLocationUpdates registers the listener and marks
 * the status LOCATING. reportLocation replaces the shared record with a result. On destroy,
 * stopLocation unregisters the listener, destroys the client and clears a status still left at
 * LOCATING.
 */
package sf.syt.cn.control.service;

import android.app.Service;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.os.IBinder;
import android.text.TextUtils;

import sf.syt.common.base.BaseApplication;
import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.Logger;

public class LocationService extends Service {


    /**
     * Set from the "just_get_location" extra, default false, and reset to false by stopLocation.
     */
    boolean justGetLocation = false;//是否仅仅更新位置信息一次
    private com.amap.api.location.LocationManagerProxy locationClient;// 定位初始化客户端

    /**
     * The same instance is passed to requestLocationUpdates and removeUpdates, so stopLocation
     * unregisters exactly what was registered. It is built with a reference to this service.
     */
    private com.amap.api.location.AMapLocationListener locationListener = new LocationUpdateListener(this);


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {

        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent leaves the previous flag value unchanged.
        if(intent != null) {
            this.justGetLocation = intent.getBooleanExtra("just_get_location", false);
        }
        try {
            locationClient = com.amap.api.location.LocationManagerProxy.getInstance(this);
            startLocating();
        } catch (Exception e) {
            Logger.getInstance().log("startLocation failed: " + e);
        }

        return super.onStartCommand(intent, flags, startId);

    }

    /**
     * 执行位置请求
     */
    private void startLocating() {
        Logger.getInstance().log("startLocation======");
        LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
        // The shared status acts as the guard. A second start while it is LOCATING returns here,
        // so the listener is not registered twice until reportLocation or stopLocation changes the
        // status.
        if(locationInfo.getStatus() == LocationInfo.STATUS_LOCATING){
            //防止重复请求定位
            return ;
        }
        if (locationClient != null) {
            Logger.getInstance().log("cn locating here====================");
            requestLocationUpdates();
        }
    }


    /**
     * 请求位置更新
     */
    private void requestLocationUpdates() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE); // 低精度
        criteria.setAltitudeRequired(false); // 不要求海拔信息
        criteria.setBearingRequired(false); // 不要求方位信息
        criteria.setCostAllowed(true); // 允许产生资费
        criteria.setPowerRequirement(Criteria.POWER_LOW); // 低电量消耗
        // With enabledOnly false, a provider may be returned even if it is disabled. A null or
        // empty answer falls back to "gps".
        String provider = locationClient.getBestProvider(criteria, false);
        if (TextUtils.isEmpty(provider)) {
            provider = "gps";
        }
        locationClient.requestLocationUpdates(provider, 1000L,// 返回门限值的时间间隔
                10.0f,// 位置距离发生变化的门限值，当位置距离发生变化大于这个门限值时，就将收到onLocationChange回调函数
                 locationListener);
        // A fresh LocationInfo replaces the old one, so coordinates from an earlier fix are
        // dropped while the new request runs.
        LocationInfo locationInfo1 = new LocationInfo();
        locationInfo1.setStatus(LocationInfo.STATUS_LOCATING);
        BaseApplication.getInstance().setLocationInfo(locationInfo1);
    }

    public void stopLocation() {
        if (locationClient != null) {
            // 移除定位请求
            locationClient.removeUpdates(locationListener);
            locationClient.destroy();
        }
        LocationInfo locationInfo = BaseApplication.getInstance().getLocationInfo();
        // Only a LOCATING status is reset, so a result already published by reportLocation stays
        // visible after the service stops.
        if (locationInfo != null && locationInfo.getStatus() == LocationInfo.STATUS_LOCATING) {
            BaseApplication.getInstance().setLocationInfo(new LocationInfo());
        }
        justGetLocation = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocation();
    }

    /**
     * Coordinates and cityCode are copied only for STATUS_LOCATED, as text, so a latitude of 22.5
     * is stored as "22.5". A null location still records cityCode. Any other status publishes the
     * status alone.
     */
    final void reportLocation(final Location location,final String cityCode,final int status){
        LocationInfo locationInfo = new LocationInfo();
        if(status == LocationInfo.STATUS_LOCATED) {
            if(location != null){
                locationInfo.setLatitude(String.valueOf(location.getLatitude()));
                locationInfo.setLongitude(String.valueOf(location.getLongitude()));
                locationInfo.setAltitude(String.valueOf(location.getAltitude()));
            }

            locationInfo.setCityCode(cityCode);

        }

        locationInfo.setStatus(status);

        BaseApplication.getInstance().setLocationInfo(locationInfo);

    }
}
