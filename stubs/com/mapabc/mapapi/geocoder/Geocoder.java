// Stand-in for the MapABC map SDK (com.mapabc.mapapi), which is not served:
// the addresses a text names, from the places a run made known (the AMap stand-in's PlaceBook).
package com.mapabc.mapapi.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.PlaceBook;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Works like the platform Geocoder's getFromLocationName: the known places whose name the text
 * contains (or that contain it), at most maxResults, each with its position and names.
 */
public class Geocoder {

	public Geocoder(Context context) {
	}

	public List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
		List<Address> list = new ArrayList<Address>();
		for (PlaceBook.Place place : PlaceBook.search(locationName, null)) {
			if (list.size() >= maxResults) {
				break;
			}
			Address address = new Address(Locale.getDefault());
			address.setFeatureName(place.getName());
			address.setCountryCode(place.getCountryCode());
			address.setAdminArea(place.getProvince());
			address.setLocality(place.getCity());
			address.setSubLocality(place.getDistrict());
			address.setAddressLine(0, place.getFormatAddress());
			address.setLatitude(place.getLatitude());
			address.setLongitude(place.getLongitude());
			list.add(address);
		}
		return list;
	}
}
