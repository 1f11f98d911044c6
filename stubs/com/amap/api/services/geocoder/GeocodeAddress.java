// Stand-in for the AMap search SDK, which is not served: one point found for an address text.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Holds the values exactly as given; nothing is looked up or checked.
 */
public class GeocodeAddress {

	private final String formatAddress;
	private final String province;
	private final String city;
	private final String district;
	private final String adCode;
	private final LatLonPoint point;

	public GeocodeAddress(String formatAddress, String province, String city, String district, String adCode,
			LatLonPoint point) {
		this.formatAddress = formatAddress;
		this.province = province;
		this.city = city;
		this.district = district;
		this.adCode = adCode;
		this.point = point;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getAdcode() {
		return adCode;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}
}
