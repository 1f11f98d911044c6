// Stand-in for the AMap search SDK, which is not served: one suggestion from Inputtips.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {

	private final String name;
	private final String district;
	private final String adcode;
	private final LatLonPoint point;

	public Tip(String name, String district, String adcode, LatLonPoint point) {
		this.name = name;
		this.district = district == null ? "" : district;
		this.adcode = adcode == null ? "" : adcode;
		this.point = point;
	}

	public String getName() {
		return name;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdcode() {
		return adcode;
	}

	public LatLonPoint getPoint() {
		return point;
	}
}
