// Stand-in for the AMap search SDK, which is not served: turns points into addresses and addresses into
// points from what it is given (and the places a run made known in PlaceBook).
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.location.LocationFeed;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceBook;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reverse geocoding builds the address from the point: the street and number of a known place
 * within the query radius, the province, city and district of one within PlaceBook.CITY_RANGE_METRES,
 * the country from PlaceBook.countryOf, and always the coordinates themselves. Geocoding answers
 * the known places whose name matches the text, or the point written in the text as
 * "latitude,longitude". Asynchronous answers reach the listener on the main thread with code 0.
 */
public class GeocodeSearch {

	/** Coordinate system names a RegeocodeQuery may carry. */
	public static final String AMAP = "autonavi";
	public static final String GPS = "gps";

	/** Result code passed to the listener when the query was answered. */
	public static final int CODE_OK = 0;

	private static final Pattern POINT = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*,\\s*(-?\\d+(?:\\.\\d+)?)");

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private final Context context;
	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
		this.context = context;
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public RegeocodeAddress getFromLocation(RegeocodeQuery query) throws AMapException {
		if (query == null || query.getPoint() == null) {
			throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
		}
		LatLonPoint point = query.getPoint();
		double lat = point.getLatitude();
		double lng = point.getLongitude();
		PlaceBook.Place exact = PlaceBook.nearest(lat, lng, Math.max(query.getRadius(), 1f));
		PlaceBook.Place area = exact != null ? exact : PlaceBook.nearest(lat, lng, PlaceBook.CITY_RANGE_METRES);
		RegeocodeAddress address = new RegeocodeAddress();
		address.setCountryCode(PlaceBook.countryOf(lat, lng));
		String coordinates = String.format(Locale.ROOT, "%.6f,%.6f", lat, lng);
		if (area != null) {
			address.setProvince(area.getProvince());
			address.setCity(area.getCity());
			address.setCityCode(area.getCityCode());
			address.setDistrict(area.getDistrict());
			address.setAdCode(area.getAdCode());
			address.setTownship(area.getTownship() != null ? area.getTownship() : "");
		} else {
			address.setTownship("");
		}
		if (exact != null) {
			address.setStreetNumber(new StreetNumber(exact.getStreet(), exact.getNumber(),
					new LatLonPoint(exact.getLatitude(), exact.getLongitude()),
					(float) PlaceBook.distance(lat, lng, exact.getLatitude(), exact.getLongitude())));
			address.setFormatAddress(exact.getFormatAddress());
		} else if (area != null) {
			address.setFormatAddress(join(area.getProvince(), area.getCity(), area.getDistrict()) + " (" + coordinates + ")");
		} else {
			address.setFormatAddress(coordinates);
		}
		return address;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		RegeocodeAddress address = null;
		int code = CODE_OK;
		try {
			address = getFromLocation(query);
		} catch (AMapException e) {
			code = 1;
		}
		final RegeocodeResult result = address == null ? null : new RegeocodeResult(query, address);
		final int rCode = code;
		LocationFeed.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onRegeocodeSearched(result, rCode);
				}
			}
		});
	}

	public List<GeocodeAddress> getFromLocationName(GeocodeQuery query) throws AMapException {
		if (query == null || query.getLocationName() == null) {
			throw new AMapException(AMapException.ERROR_INVALID_PARAMETER);
		}
		List<GeocodeAddress> list = new ArrayList<GeocodeAddress>();
		for (PlaceBook.Place place : PlaceBook.search(query.getLocationName(), query.getCity())) {
			list.add(new GeocodeAddress(place.getFormatAddress(), place.getProvince(), place.getCity(),
					place.getDistrict(), place.getAdCode(), new LatLonPoint(place.getLatitude(), place.getLongitude())));
		}
		if (list.isEmpty()) {
			Matcher m = POINT.matcher(query.getLocationName());
			if (m.find()) {
				double lat = Double.parseDouble(m.group(1));
				double lng = Double.parseDouble(m.group(2));
				if (Math.abs(lat) <= 90 && Math.abs(lng) <= 180) {
					list.add(new GeocodeAddress(query.getLocationName(), null, query.getCity(), null, null,
							new LatLonPoint(lat, lng)));
				}
			}
		}
		return list;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		final OnGeocodeSearchListener target = listener;
		List<GeocodeAddress> list = null;
		int code = CODE_OK;
		try {
			list = getFromLocationName(query);
		} catch (AMapException e) {
			code = 1;
		}
		final GeocodeResult result = list == null ? null : new GeocodeResult(query, list);
		final int rCode = code;
		LocationFeed.post(new Runnable() {
			@Override
			public void run() {
				if (target != null) {
					target.onGeocodeSearched(result, rCode);
				}
			}
		});
	}

	private static String join(String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && sb.indexOf(part) < 0) {
				sb.append(part);
			}
		}
		return sb.toString();
	}
}
