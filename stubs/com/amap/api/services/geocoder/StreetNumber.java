// Stand-in for the AMap search SDK, which is not served: the street and house number of a RegeocodeAddress.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class StreetNumber {

	private final String street;
	private final String number;
	private final LatLonPoint point;
	private final float distance;

	public StreetNumber(String street, String number, LatLonPoint point, float distance) {
		this.street = street == null ? "" : street;
		this.number = number == null ? "" : number;
		this.point = point;
		this.distance = distance;
	}

	public String getStreet() {
		return street;
	}

	public String getNumber() {
		return number;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** Metres from the queried point to this address. */
	public float getDistance() {
		return distance;
	}
}
