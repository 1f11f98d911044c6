// Stand-in for the AMap location SDK, which is not served: a position with the city code the
// app sends to its store search.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	private String cityCode;
	private String city;
	private String district;

	public AMapLocation(String provider) {
		super(provider);
	}

	public AMapLocation(Location location) {
		super(location);
		if (location instanceof AMapLocation) {
			AMapLocation other = (AMapLocation) location;
			cityCode = other.cityCode;
			city = other.city;
			district = other.district;
		} else {
			cityCode = LocationFeed.cityCodeOf(location);
		}
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
