// Stand-in for the AMap location SDK, which is not served: receives the positions that
// LocationManagerProxy follows.
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation location);
}
