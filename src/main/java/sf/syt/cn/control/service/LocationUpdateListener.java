package sf.syt.cn.control.service;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

import sf.syt.common.bean.LocationInfo;
import sf.syt.common.util.tools.Logger;

/**
 * Location listener of the cn LocationService. Each fix (with its city code) is stored in the
 * application's LocationInfo with status 2 and broadcast as "cn_location_success". Started with
 * "just_get_location", the service stops after the first fix and broadcasts "cn_just_location_success".
 */
public class LocationUpdateListener implements AMapLocationListener {

    private final LocationService service;

    public LocationUpdateListener(LocationService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        Logger.getInstance().debug("cn location : " + location.getLatitude() + " , " + location.getLongitude());
        service.reportLocation(location, location.getCityCode(), LocationInfo.STATUS_LOCATED);
        // the near-store map waits for this one after it started the service
        service.sendBroadcast(new Intent("cn_location_success"));
        if (service.justGetLocation) {
            service.stopLocation();
            service.sendBroadcast(new Intent("cn_just_location_success"));
            service.stopSelf();
        }
    }
}
